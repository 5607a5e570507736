/*
 * Opens a chooser with a prepared email: subject, HTML body, optional to, cc and bcc, and
 * attachments from external storage. The arguments are subject, body, to, cc, bcc and an array of
 * attachment entries; with fewer than six nothing happens. Each attachment file that exists is
 * shared through the app's FileProvider with read permission granted. The function returns null on
 * every path.
 */
package com.renrolin.extensions.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import androidx.core.content.FileProvider;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.ArrayList;

public class MailAssemblerFunc implements FREFunction
{
	File nuovoFileSD;
	
	@Override
	public FREObject call(FREContext frecontext, FREObject[] args)
	{
		Log.d("MailAssemblerFunc", "Start");		
		FREObject fREOutputMsg = null;
		if (args.length < 6)
		{
			Log.d("MailAssemblerFunc", "Invali arguments number: " + args.length);			
		}
		else
		{
			Activity activity = frecontext.getActivity();

			// Attachment names resolve against the external storage root; the join below adds
			// another slash, which java.io.File collapses.
			String directoryAllegati = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!directoryAllegati.endsWith("/"))
				directoryAllegati += "/";

			Log.d("MailAssemblerFunc", "directoryAllegati: " + directoryAllegati);

			try
			{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// Lets the receiving app read the content links added as attachments.
				emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, args[0].getAsString());
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(args[1].getAsString()));
				// Empty strings skip the recipient extra. To, cc and bcc are each wrapped in an
				// array, as mail apps read them.
				if (!"".equals(args[2].getAsString()))
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{args[2].getAsString()});
				if (!"".equals(args[3].getAsString()))
					emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{args[3].getAsString()});
				if (!"".equals(args[4].getAsString()))
					emailIntent.putExtra(android.content.Intent.EXTRA_BCC, new String[]{args[4].getAsString()});
				// attachment
				// args[5]: "filename|...|mimetype|outname" entries
				ArrayList<Uri> allegati = new ArrayList<Uri>();
																 
				try
				{
					Log.d("MailAssemblerFunc", "check attachments");
					FREArray attachmentsArray = (FREArray)args[5];
										
					if (attachmentsArray.getLength() > 0)
					{
						Log.d("MailAssemblerFunc", "attachments number: " + attachmentsArray.getLength());
						for (int a=0; a<attachmentsArray.getLength(); a++)
						{
							// Example: "photo.jpg|x|image/jpeg|out.jpg" splits into four parts;
							// only part 0 picks the file, and parts 2 and 3 appear only in the
							// log. An entry with fewer than four parts throws on the log line,
							// which ends the loop but keeps the attachments already added.
							String[] parti = attachmentsArray.getObjectAt(a).getAsString().split("\\|");
							Log.d("MailAssemblerFunc", "attachment filename: " + parti[0] + " mimetype: " + parti[2] + " outname: " + parti[3] + " parti len" + parti.length);

							File f = new File(directoryAllegati+ "/"+ parti[0]);
							Log.d("MailAssemblerFunc", "attachment file: " + f.getAbsolutePath() + " exists: " + f.exists());
							if (f.exists())
							{
								// Links from the app's FileProvider, as Android 7 and later refuse file links.
								allegati.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f));
							}
						}
					}
				}
				catch(Exception e)
				{
					Log.d("MailAssemblerFunc", "attachmentsArray exception: " + e.toString());			
				}
				// One existing file goes as EXTRA_STREAM; several go together with ACTION_SEND_MULTIPLE.
				if (allegati.size() == 1)
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, allegati.get(0));
				else if (allegati.size() > 1)
				{
					emailIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
					emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, allegati);
				}
				// The type stays text/html even when attachments are present, and this type
				// decides which apps the chooser lists.
				emailIntent.setType("text/html");
				// Any failure while building or starting the intent lands in the empty catch, and
				// no chooser appears.
				activity.startActivity(Intent.createChooser(emailIntent, "Email:"));
			}
			catch(Exception e)
			{
				
			}
	
		}
		return fREOutputMsg;
	} 
}
