// Stand-in for the AIR runtime's Java API, which AIR supplies on a device: what AIR loads through
// the extension descriptor's initializer.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
