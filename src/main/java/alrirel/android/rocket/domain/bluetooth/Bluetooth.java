/*
 * Gives the app one lazily created handle on the default Bluetooth adapter to report support, read
 * whether the radio is on, and switch it on or off.
 */
package alrirel.android.rocket.domain.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import alrirel.android.rocket.RocketApplication;

public class Bluetooth {
	
	private static Bluetooth instance = null;
	private Context context;
	private BluetoothAdapter adapter;
	
	public static Bluetooth getInstance()
	{
		if(instance == null)
		{
			instance = new Bluetooth();
		}
		
		return instance;
	}
	
	public Bluetooth()
	{
		context = RocketApplication.getContext();
		// Null on devices without Bluetooth; setEnabled and isEnabled check this through
		// isSupported first.
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	
	public boolean isSupported()
	{
		return adapter != null;
	}
	
	public void setEnabled(boolean isEnabled)
	{
		
		if(!isSupported()) return;
		
		
		if(isEnabled)
		{
			adapter.enable();
		}
		else
		{
			adapter.disable();
		}
		
	}
	
	public boolean isEnabled()
	{
		
		if(!isSupported()) return false;
		
		return adapter.isEnabled();
	}

}
