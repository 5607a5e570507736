// Stand-in for the AIR runtime's Java API, which AIR supplies on a device: the context that an
// extension creates, and the AIR app's Activity that the host hands it.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The host's part: AIR gives the context its app's Activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
