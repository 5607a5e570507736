package com.renrolin.extensions.impl;

import android.app.AlertDialog;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Arguments: title and message. Shows them in an alert with one OK button that closes it; returns
 * null.
 */
public class MessageBoxFunc implements FREFunction
{
	
	@Override
	public FREObject call(FREContext frecontext, FREObject[] args)
	{
		Log.d("MessageBoxFunc", "Start");		
		if (args.length < 2)
		{
			Log.d("MessageBoxFunc", "Invalid arguments number: " + args.length);			
		}
		else
		{
			try
			{
				new AlertDialog.Builder(frecontext.getActivity())
					.setTitle(args[0].getAsString())
					.setMessage(args[1].getAsString())
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
			catch(Exception e)
			{
				Log.d("MessageBoxFunc", "Exception " + e.getMessage());
			}
		}
		// Null in every case, so the caller cannot tell whether the dialog appeared.
		return null;
	} 
}
