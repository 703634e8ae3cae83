package location;

import app.antitheft.AntiTheftEvent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import com.dorrarex.location.LocationFix;

/**
 * Location fix result for a GetDeviceLocation command; s is passed to the base event unchanged.
 */
public final class DeviceLocationResult extends AntiTheftEvent {

    public final LocationFix location;

    public DeviceLocationResult(final String s, final LocationFix location) {
        super(AntiThiefCommandType.GetDeviceLocation, s);
        this.location = location;
    }
}
