/*
 * Opens the calendar app's new-event screen from an ActionScript call. It reads five arguments,
 * puts the title, description, location and begin and end times into an ACTION_INSERT intent on
 * the events URI, and starts that intent from the Activity the host gave the context. The result
 * is a boolean FREObject that stays false unless startActivity returns without throwing.
 */
package com.renrolin.extensions.impl;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Arguments: title, description, location, begin and end time (milliseconds since the epoch).
 * Opens the calendar's new-event screen filled in with them and returns true once it is started.
 */
public class CalendarEventFunc implements FREFunction
{
	
	@Override
	public FREObject call(FREContext frecontext, FREObject[] args)
	{
		Log.d("CalendarEventFunc", "Start");		
		FREObject fREOutputMsg = null;
		// False is the default result for every failure path; if creating even that throws, the
		// caller gets null.
		try{ fREOutputMsg = FREObject.newObject(false); } catch (Exception e) {}
		
		// With fewer than five arguments no intent is built and the false result is returned;
		// arguments past the fifth are ignored.
		if (args.length < 5)
		{
			Log.d("CalendarEventFunc", "Invalid arguments number: " + args.length);			
		}
		else
		{
			Activity activity = frecontext.getActivity();
			try
			{
				Intent calendarIntent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
				calendarIntent.putExtra(CalendarContract.Events.TITLE, args[0].getAsString());
				calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, args[1].getAsString());
				calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, args[2].getAsString());
				// ActionScript numbers arrive as doubles, and the calendar extras take long
				// milliseconds; the cast truncates, so 1000.0 becomes 1000L.
				calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, (long) args[3].getAsDouble());
				calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (long) args[4].getAsDouble());
				activity.startActivity(calendarIntent);
				// The result turns true only after startActivity has returned.
				fREOutputMsg = FREObject.newObject(true);
			}
			catch(Exception e)
			{
				Log.d("CalendarEventFunc", "Exception " + e.getMessage());
			}
		}
		return fREOutputMsg;
	} 
}
