package alrirel.android.rocket.batterystatus;

import android.content.Context;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;

import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class BatteryRemainingTimeDisplayMapper
{
	private Context	context	= RocketApplication.getContext();

	/**
	 * Creates a user friendly display of the date/time remaining of the phone's battery 
	 */
	public String mapFrom(int totalMinutes)
	{
		String output;
		// Zero minutes gives a fixed "less than a minute" text instead of an empty duration.
		if (totalMinutes == 0)
		{
			output = context.getString(R.string.battery_time_remaining_less_than_a_minute);
		}
		else
		{
			// Input is whole minutes, so the seconds part is always zero; for example 125 gives
			// "2h 5m".
			Duration duration = Duration.standardMinutes(totalMinutes);
			PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
			PeriodFormatter formatter = builder.appendHours()
					.appendSuffix("h")
					.appendSeparator(" ")
					.appendMinutes()
					.appendSuffix("m")
					.appendSeparator(" ")
					.appendSeconds()
					.appendSuffix("s")
					.toFormatter();
			output = formatter.print(duration.toPeriod());
		}
		return output;
	}
	
	/**
	 * Creates a user friendly display for the number of hours given in the total minutes parameter 
	 */
	public String mapHours(int totalMinutes)
	{
		Duration duration = Duration.standardMinutes(totalMinutes);
		PeriodFormatter formatter = new PeriodFormatterBuilder().appendHours().toFormatter();
		
		return formatter.print(duration.toPeriod());
	}
	
	/**
	 * Creates a user friendly display for the number of minutes given in the total minutes parameter 
	 */
	public String mapMinutes(int totalMinutes)
	{
		Duration duration = Duration.standardMinutes(totalMinutes);
		PeriodFormatter formatter = new PeriodFormatterBuilder().appendMinutes().toFormatter();
		
		return formatter.print(duration.toPeriod());
	}
	
}
