/*
 * Reports every network the ConnectivityManager lists as one string, one "type|typeName|state"
 * entry per network, separated by carriage returns. For example, two networks could give
 * "1|WIFI|CONNECTED\r0|MOBILE|DISCONNECTED". The activity comes from the FRE context.
 */
package com.renrolin.extensions.impl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NetworkInfoFunc extends Activity implements FREFunction
{
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] args)
	{
		FREObject netWorkinfo = null;
		String netinfo = "";
		// An exception partway through keeps the entries already appended, and those are still
		// returned.
		try
		{
            ConnectivityManager conMan = (ConnectivityManager) freContext.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = conMan.getAllNetworkInfo();
            // one "type|typeName|state" line per network
            for( int a= 0; a < networkInfo.length; a++ )
            {
            	// The separator goes before every entry except the first, so the string has no
            	// trailing carriage return.
            	if( a> 0 )
            		netinfo += "\r";
            	netinfo += networkInfo[a].getType() + "|" + networkInfo[a].getTypeName().toString() + "|" + networkInfo[a].getState().toString();
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			netWorkinfo = FREObject.newObject(netinfo);
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}

		return netWorkinfo;
	}
}
