/*
 * Anti-theft event of type GetDeviceLocation that carries one LocationFix. getData reports it as
 * Latitude, Longitude and Altitude entries.
 */
package location;

import app.antitheft.AntiTheftEvent;
import app.commands.ParamEntry;
import app.commands.ParamParams;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import com.dorrarex.location.LocationFix;

public final class DeviceLocationResult extends AntiTheftEvent {

    public final LocationFix location;

    public DeviceLocationResult(final String s, final LocationFix location) {
        super(AntiThiefCommandType.GetDeviceLocation, s);
        this.location = location;
    }

    @Override
    public ParamParams getData() {
        // Each call builds a new ParamParams, and location must not be null here.
        ParamParams data = new ParamParams();
        data.addNode(new ParamEntry("Latitude", location.latitude));
        data.addNode(new ParamEntry("Longitude", location.longitude));
        data.addNode(new ParamEntry("Altitude", location.altitude));
        return data;
    }
}
