// Stand-in for the AIR runtime's Java API, which AIR supplies on a device: an ActionScript value.
// A getter of the wrong type throws ClassCastException.
package com.adobe.fre;

public class FREObject {
	final Object value;

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public int getAsInt() throws FREInvalidObjectException, FREWrongThreadException {
		return (Integer) value;
	}

	public double getAsDouble() throws FREInvalidObjectException, FREWrongThreadException {
		return (Double) value;
	}

	public boolean getAsBool() throws FREInvalidObjectException, FREWrongThreadException {
		return (Boolean) value;
	}

	public String getAsString() throws FREInvalidObjectException, FREWrongThreadException {
		return (String) value;
	}
}
