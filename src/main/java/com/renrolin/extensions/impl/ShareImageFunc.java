/*
 * Opens a share chooser for an image file on external storage, with a subject and HTML text. It
 * returns false by default, including when fewer than three arguments arrive, and true once the
 * chooser has been started. The image is linked through the app's FileProvider with read
 * permission granted.
 */
package com.renrolin.extensions.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import androidx.core.content.FileProvider;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class ShareImageFunc implements FREFunction
{
	File nuovoFileSD;
	
	@Override
	public FREObject call(FREContext frecontext, FREObject[] args)
	{
		Log.d("ShareImageFunc", "Start");		
		FREObject fREOutputMsg = null;
		// Setting false first makes each early exit return a Boolean rather than null, unless
		// creating it fails.
		try{ fREOutputMsg = FREObject.newObject(false); } catch (Exception e) {}
		
		if (args.length < 3)
		{
			Log.d("ShareImageFunc", "Invali arguments number: " + args.length);			
		}
		else
		{
			Activity activity = frecontext.getActivity();

			String directoryImage = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!directoryImage.endsWith("/"))
				directoryImage += "/";

			Log.d("ShareImageFunc", "directoryImage: " + directoryImage);

			try
			{
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The type is fixed as image/jpeg whatever the file's real format.
				shareIntent.setType("image/jpeg");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// args[0] subject, args[1] text
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, args[0].getAsString());
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(args[1].getAsString()));
				// args[2] filename image
																 
				try
				{
					Log.d("ShareImageFunc", "check image");
					// args[2] is a file name relative to the external storage root.
					File f = new File(directoryImage+ "/"+ args[2].getAsString());
					Log.d("ShareImageFunc", "attachment file: " + f.getAbsolutePath() + " exists: " + f.exists());
					if (f.exists())
					{
						// A missing file still opens the share chooser, just without an image. The link
						// comes from the app's FileProvider, as Android 7 and later refuse file links.
						shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f));
					}
				}
				catch(Exception e)
				{
					Log.d("ShareImageFunc", "attachmentsArray exception: " + e.toString());			
				}
				// If starting the chooser throws, the empty catch below leaves the result false.
				activity.startActivity(Intent.createChooser(shareIntent, "Share image:"));
				fREOutputMsg = FREObject.newObject(true);
			}
			catch(Exception e)
			{
				
			}
	
		}
		return fREOutputMsg;
	} 
}
