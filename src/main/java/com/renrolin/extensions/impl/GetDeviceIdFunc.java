/*
 * Returns the device's Settings.Secure ANDROID_ID string to ActionScript, read through the calling
 * activity's content resolver; on any failure the stack trace is printed and null is returned.
 */
package com.renrolin.extensions.impl;

import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetDeviceIdFunc implements FREFunction
{
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] args)
	{
		Log.d("GetDeviceIdFunc", "Start");		
		FREObject deviceId = null;
		try
		{
			deviceId = FREObject.newObject(Settings.Secure.getString(freContext.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
			Log.d("GetDeviceIdFunc", "deviceId: " + deviceId.getAsString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return deviceId;
	} 
}
