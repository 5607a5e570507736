/*
 * Entry point the AIR runtime loads; every context type gets a new AndroidExtensionContext, with
 * nothing to set up or free.
 */
package com.renrolin.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidExtension implements FREExtension {
	
	@Override
	public void initialize() {
	}
	
	@Override
	public FREContext createContext(String contextType) {
		return new AndroidExtensionContext();
	}
	
	@Override
	public void dispose() {
	}
}
