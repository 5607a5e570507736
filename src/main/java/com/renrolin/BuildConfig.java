package com.renrolin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
