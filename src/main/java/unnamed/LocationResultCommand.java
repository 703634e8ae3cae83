/*
 * Wraps a device location as a remote command result of the get-device-location type, keeping it
 * in a public field.
 */
package unnamed;

import android.location.Location;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

public final class LocationResultCommand extends RemoteCommand
{

	public Location location;

	public LocationResultCommand(int i, String s, Location location1)
	{
		super(0, s, AntiThiefCommandType.GetDeviceLocation);
		location = location1;
	}
}
