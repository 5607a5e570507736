package air.com.touchmultimedia.comicpuppetsfree;

// Prints the app version name.

public class GetVersionCode {

	/**
	 * The version string is a fixed literal here and is not read from the package, so it has to be
	 * kept in step by hand.
	 */
	public static void main(String[] args) {
		String versionName = "1.0.5";
		System.out.println (versionName);
	}
}
