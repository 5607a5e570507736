/*
 * Maps the names ActionScript calls to the native function objects that serve them. The runtime
 * asks getFunctions for this table. Each call builds a new map with new function instances, and
 * dispose frees nothing.
 */
package com.renrolin.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.renrolin.extensions.impl.CalendarEventFunc;
import com.renrolin.extensions.impl.EncodeImageFunc;
import com.renrolin.extensions.impl.GetDeviceIdFunc;
import com.renrolin.extensions.impl.MailAssemblerFunc;
import com.renrolin.extensions.impl.MessageBoxFunc;
import com.renrolin.extensions.impl.NetworkInfoFunc;
import com.renrolin.extensions.impl.ShareImageFunc;

import java.util.HashMap;
import java.util.Map;

public class AndroidExtensionContext extends FREContext
{
	public static Intent intent; 
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Keys must match the names passed from ActionScript exactly; a name missing from this
		// table has no native handler.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("addEventToCalendar", new CalendarEventFunc());
		functionMap.put("sendMailWithOptions", new MailAssemblerFunc());
		functionMap.put("showAlertWithTitleAndMessage", new MessageBoxFunc());
		functionMap.put("getNetworkInfo", new NetworkInfoFunc());
		functionMap.put("encodeImage", new EncodeImageFunc());
		functionMap.put("shareImage", new ShareImageFunc());
		functionMap.put("getDeviceId", new GetDeviceIdFunc());
		return functionMap;
	}
	
	@Override
	public void dispose() {}
}
