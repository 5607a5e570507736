// Stand-in for the AIR runtime's Java API, which AIR supplies on a device.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
