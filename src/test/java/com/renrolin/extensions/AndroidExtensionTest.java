/*
 * Calls each function that AndroidExtension's context registers, by name, on a Robolectric
 * Activity, and checks the intents, dialogs and bytes each one produces. setUp gives every test a
 * new Activity and context, points external storage at target/external and turns on StrictMode's
 * file-URI check, so any attachment has to leave as a content URI. The helpers wrap strings as
 * FREObjects, unwrap the intent a chooser carries and build the content link expected for a file.
 * Each test also checks that a call with too few arguments starts nothing.
 */
package com.renrolin.extensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.widget.Button;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionTest {
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = new AndroidExtension().createContext("");
		context.setActivity(activity);
		// One external storage for all the tests, as on a device, since FileProvider keeps its roots
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "external").toAbsolutePath());
		// As Android 7 and later do for the apps that target them
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
	}

	/**
	 * An unregistered name makes the map return null, and the call then throws
	 * NullPointerException.
	 */
	private FREObject call(String name, FREObject... args) {
		return context.getFunctions().get(name).call(context, args);
	}

	private static FREObject s(String value) throws Exception {
		return FREObject.newObject(value);
	}

	/** The intent inside the chooser that the last call started, or null when nothing started. */
	private Intent chosen() {
		// getNextStartedActivity removes the intent it returns, so each check sees only what the
		// latest call started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The started intent is expected to be a chooser; the real intent is read from its
		// EXTRA_INTENT.
		return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The link that other apps are given to a file on external storage. */
	private Uri shared(String name) {
		return Uri.parse("content://" + activity.getPackageName() + ".fileprovider/external/" + name);
	}

	static File externalFile(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// Creates parent folders first, such as doc for doc/pic2.jpg, and then an empty file.
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		return f;
	}

	@Test
	public void addEventToCalendarOpensNewEventScreen() throws Exception {
		// The times are passed as doubles, as ActionScript numbers are, and must come back as the
		// longs 1000 and 2000.
		assertTrue(call("addEventToCalendar", s("Show"), s("Puppets"), s("Hall"), FREObject.newObject(1000.0), FREObject.newObject(2000.0)).getAsBool());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());
		assertEquals("Show", intent.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("Puppets", intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
		assertEquals("Hall", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
		assertEquals(1000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(2000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

		// With only four arguments the result is still a boolean, false, and nothing is started.
		assertFalse(call("addEventToCalendar", s("Show"), s("Puppets"), s("Hall"), FREObject.newObject(1000.0)).getAsBool());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sendMailWithOptionsFillsMailAndSkipsEmptyRecipients() throws Exception {
		externalFile("pic.jpg");
		// Each attachment is a string of four fields separated by a vertical bar, and the first
		// field is the path under external storage; gone.jpg is never created, so only pic.jpg may
		// appear in EXTRA_STREAM.
		call("sendMailWithOptions", s("Hi"), s("<b>Body</b>"), s("to@x.org"), s("cc@x.org"), s("bcc@x.org"),
				FREArray.newArray(s("pic.jpg|x|image/jpeg|out.jpg"), s("gone.jpg|x|image/jpeg|out.jpg")));
		Intent mail = chosen();
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body must come back as text with the tags removed, so the bold Body reads back
		// as Body.
		assertEquals("Body", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertArrayEquals(new String[]{"to@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[]{"cc@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertArrayEquals(new String[]{"bcc@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_BCC));
		// With one attachment, EXTRA_STREAM holds a single Uri rather than a list.
		assertEquals(shared("pic.jpg"), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		externalFile("doc/pic2.jpg");
		// Two existing files and empty recipients must switch the mail to ACTION_SEND_MULTIPLE,
		// with both links in the order given.
		call("sendMailWithOptions", s("Hi"), s("Body"), s(""), s(""), s(""), FREArray.newArray(s("pic.jpg|x|image/jpeg|a.jpg"), s("doc/pic2.jpg|x|image/jpeg|b.jpg")));
		mail = chosen();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(Arrays.asList(shared("pic.jpg"), shared("doc/pic2.jpg")), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		call("sendMailWithOptions", s("Hi"), s("Body"), s(""), s(""), s(""), FREArray.newArray(s("gone.jpg|x|image/jpeg|out.jpg")));
		mail = chosen();
		// Empty recipient strings and a missing file must leave every recipient and stream extra
		// unset.
		assertFalse(mail.hasExtra(Intent.EXTRA_EMAIL) || mail.hasExtra(Intent.EXTRA_CC) || mail.hasExtra(Intent.EXTRA_BCC) || mail.hasExtra(Intent.EXTRA_STREAM));

		// Without the attachment array the call returns null and no chooser is started.
		assertNull(call("sendMailWithOptions", s("Hi"), s("Body"), s(""), s(""), s("")));
		assertNull(chosen());
	}

	@Test
	public void showAlertWithTitleAndMessageShowsDialog() throws Exception {
		// With one argument the call returns null and no dialog is created.
		assertNull(call("showAlertWithTitleAndMessage", s("Title")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertNull(call("showAlertWithTitleAndMessage", s("Title"), s("Message")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(android.R.string.ok), ok.getText().toString());
		ok.performClick();
		// Running the pending main-thread work lets the close that the OK click queued take effect
		// before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void getNetworkInfoListsEachNetwork() throws Exception {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
		// Each network appears as type number, type name and state separated by vertical bars, and
		// the networks are joined by a carriage return; TYPE_MOBILE is 0 and TYPE_WIFI is 1.
		assertEquals("0|MOBILE|DISCONNECTED\r1|WIFI|CONNECTED", call("getNetworkInfo").getAsString());
	}

	/** A network as a device reports it; Robolectric's own have no type name. */
	static NetworkInfo network(int type, String typeName, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		// getTypeName reads the private mTypeName field, so it is set by reflection, for example
		// to WIFI.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void encodeImageWritesJpegOrPngOverThePixels() throws Exception {
		byte[] bytes = new byte[4096];
		// Only the first 64 bytes are set to 0xff, which is 4 by 4 pixels at 4 bytes each; the
		// encoded image is written back over this same array.
		Arrays.fill(bytes, 0, 4 * 4 * 4, (byte) 0xff);
		FREByteArray pixels = FREByteArray.newByteArray(bytes);
		FREObject two = FREObject.newObject(2), four = FREObject.newObject(4);

		// With 1 as the fourth argument, the output must start with ff d8 and end with ff d9 at
		// the returned length; the shifts read each byte pair with the second byte high.
		int length = call("encodeImage", pixels, four, four, FREObject.newObject(1), FREObject.newObject(90)).getAsInt();
		assertEquals(0xd8ff, (bytes[1] & 0xff) << 8 | (bytes[0] & 0xff));
		assertEquals(0xd9ff, (bytes[length - 1] & 0xff) << 8 | (bytes[length - 2] & 0xff));

		int pngLength = call("encodeImage", pixels, four, four, two, FREObject.newObject(90)).getAsInt();
		// A PNG starts with 0x89 followed by the ASCII letters PNG. It ends with the IEND chunk,
		// whose type sits 8 bytes before the end, just ahead of its 4-byte CRC.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		assertEquals("IEND", new String(bytes, pngLength - 8, 4, "US-ASCII"));

		// With four arguments the call returns null.
		assertNull(call("encodeImage", pixels, four, four, two));
		FREByteArray tooShort = FREByteArray.newByteArray(new byte[15]);
		// 15 bytes cannot hold 2 by 2 pixels at 4 bytes each, which needs 16, so the call must
		// return 0.
		assertEquals(0, call("encodeImage", tooShort, two, two, two, two).getAsInt());
		// getLength throws IllegalStateException only on an unacquired ByteArray, so reaching the
		// catch proves the failed call released it.
		try {
			tooShort.getLength();
			fail("the ByteArray is still acquired");
		} catch (IllegalStateException released) {
		}
	}

	@Test
	public void shareImageAttachesAnExistingImage() throws Exception {
		externalFile("shot.jpg");
		assertTrue(call("shareImage", s("Look"), s("<i>mine</i>"), s("shot.jpg")).getAsBool());
		Intent share = chosen();
		assertEquals("image/jpeg", share.getType());
		assertEquals("Look", share.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(shared("shot.jpg"), stream);
		// Opening the link proves that the FileProvider resolves it to the file.
		activity.getContentResolver().openInputStream(stream).close();

		// A missing file still shares the text and returns true, but leaves out EXTRA_STREAM.
		assertTrue(call("shareImage", s("Look"), s("mine"), s("none.jpg")).getAsBool());
		assertFalse(chosen().hasExtra(Intent.EXTRA_STREAM));

		// With two arguments the call returns false and nothing is started.
		assertFalse(call("shareImage", s("Look"), s("mine")).getAsBool());
		assertNull(chosen());
	}

	@Test
	public void getDeviceIdReturnsAndroidId() throws Exception {
		// The id is written to the settings provider first, so the test can compare the result
		// exactly.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
		assertEquals("0123abcd", call("getDeviceId").getAsString());
	}
}
