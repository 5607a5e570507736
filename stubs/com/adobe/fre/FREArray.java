// Stand-in for the AIR runtime's Java API, which AIR supplies on a device: an ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject {
	private FREArray(FREObject[] elements) {
		super(elements);
	}

	/** The host's part: an Array of the given elements. */
	public static FREArray newArray(FREObject... elements) {
		return new FREArray(elements);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return ((FREObject[]) value).length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return ((FREObject[]) value)[(int) index];
	}
}
