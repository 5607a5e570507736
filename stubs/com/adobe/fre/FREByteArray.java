// Stand-in for the AIR runtime's Java API, which AIR supplies on a device: an ActionScript
// ByteArray, whose bytes can be read and written only while it is acquired.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject {
	private boolean acquired;

	private FREByteArray(byte[] bytes) {
		super(bytes);
	}

	/** The host's part: a ByteArray over these bytes, which the extension reads and writes. */
	public static FREByteArray newByteArray(byte[] bytes) {
		return new FREByteArray(bytes);
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = true;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = false;
	}

	/** A new big-endian buffer over the same bytes, at position 0. */
	public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException {
		if (!acquired)
			throw new IllegalStateException("ByteArray not acquired");
		return ByteBuffer.wrap((byte[]) value);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		if (!acquired)
			throw new IllegalStateException("ByteArray not acquired");
		return ((byte[]) value).length;
	}
}
