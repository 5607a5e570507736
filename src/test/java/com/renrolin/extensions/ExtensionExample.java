/*
 * Runs every exported function once and prints its result, along with the intents, dialog text and
 * bytes it produced; nothing is asserted. It first gives the Robolectric device a device id, two
 * named networks and a picture on external storage, using AndroidExtensionTest's helpers. It then
 * reads extension.xml from the working directory and follows the order initialize, createContext,
 * setActivity, the calls, and finally the two dispose methods.
 */
package com.renrolin.extensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does the AIR host's part: loads the initializer that extension.xml names, hands the context the
 * app's Activity and calls each function by its ActionScript name.
 * Run with: mvn -q test -Dtest=ExtensionExample
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionExample {
	private Activity activity;

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// What the device has and Robolectric's does not: an ANDROID_ID, named networks, a picture
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, AndroidExtensionTest.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, AndroidExtensionTest.network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
		AndroidExtensionTest.externalFile("puppet.jpg");

		String initializer = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("extension.xml"))
				.getElementsByTagName("initializer").item(0).getTextContent().trim();
		// The class needs an accessible no-argument constructor and must implement FREExtension,
		// or the cast fails.
		FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);

		// Begin and end are millisecond times passed as doubles; they are 7200000 ms, that is two
		// hours, apart.
		System.out.println("addEventToCalendar -> " + call(context, "addEventToCalendar", s("Puppet show"), s("Bring the kids"), s("Town hall"),
				FREObject.newObject(1767261600000.0), FREObject.newObject(1767268800000.0)).getAsBool());
		// The calendar intent is started directly, not inside a chooser, so it is printed as it
		// is.
		print(shadowOf(activity).getNextStartedActivity());

		System.out.println("sendMailWithOptions -> " + call(context, "sendMailWithOptions", s("My puppets"), s("<b>Look</b> at this"),
				s("to@example.org"), s("cc@example.org"), s(""), FREArray.newArray(s("puppet.jpg|0|image/jpeg|puppet.jpg"))));
		print(chosen());

		System.out.println("showAlertWithTitleAndMessage -> " + call(context, "showAlertWithTitleAndMessage", s("Saved"), s("Your puppet is saved.")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());

		// The carriage returns between networks are printed as a visible backslash-r, which keeps
		// the list on one line.
		System.out.println("getNetworkInfo -> " + call(context, "getNetworkInfo").getAsString().replace("\r", "\\r"));

		byte[] bytes = new byte[4096];
		// 8 by 8 pixels at 4 bytes each fill 256 bytes with 0xff; the PNG is written back into the
		// same array, which is why its first bytes are printed.
		Arrays.fill(bytes, 0, 8 * 8 * 4, (byte) 0xff);
		int length = call(context, "encodeImage", FREByteArray.newByteArray(bytes), FREObject.newObject(8), FREObject.newObject(8),
				FREObject.newObject(2), FREObject.newObject(90)).getAsInt();
		// For a negative byte, %02x prints the value plus 256, so 0x89 shows as 89.
		System.out.printf("encodeImage -> %d%n  first bytes: %02x %02x %02x %02x (PNG)%n", length, bytes[0], bytes[1], bytes[2], bytes[3]);

		System.out.println("shareImage -> " + call(context, "shareImage", s("My puppet"), s("Made with <i>puppets</i>"), s("puppet.jpg")).getAsBool());
		print(chosen());

		System.out.println("getDeviceId -> " + call(context, "getDeviceId").getAsString());

		// The context is disposed before the extension that created it.
		context.dispose();
		extension.dispose();
	}

	private static FREObject call(FREContext context, String name, FREObject... args) {
		return context.getFunctions().get(name).call(context, args);
	}

	private static FREObject s(String value) throws Exception {
		return FREObject.newObject(value);
	}

	private Intent chosen() {
		// Unlike the version in AndroidExtensionTest, this assumes that a chooser was started, and
		// throws NullPointerException if nothing was.
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void print(Intent intent) {
		// Shows the data URI when there is one and otherwise the MIME type, for example the events
		// URI for the calendar and image/jpeg for a share.
		System.out.println("  started: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getType()));
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			// String arrays such as the recipient lists are expanded with Arrays.toString; every
			// other value prints through string concatenation.
			System.out.println("    " + key + " = " + (value instanceof String[] ? Arrays.toString((String[]) value) : value));
		}
	}
}
