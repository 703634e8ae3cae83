/*
 * Turns an incoming response into report and status records for anti-theft commands. A
 * RemoteCommand's type picks a report id, and GetDeviceLocation also collects latitude and
 * longitude as debug parameters. A command with a non-empty name gets a status entry: photo
 * details through addStatus, or code 2 with optional location parameters through saveStatus, often
 * followed by a sync. The report is added last, and only when a type set an id.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.kmsshared.reports.Reports;

import java.io.Serializable;

public final class AntiThiefCommandHandler extends CommandSink {
    @Override
    public final void send(LocationResponse response) {
        // Null, or any response that is not a RemoteCommand, is dropped before anything is
        // recorded.
        if (response == null || !(response instanceof RemoteCommand)) {
            return;
        }

        // -1 means no report; BlockDevice, UnblockDevice and any type not listed keep it, so they
        // only reach the status step below.
        int reportId = -1;
        Serializable[] debugParams = null;
        RemoteCommand command = (RemoteCommand)response;
        AntiThiefCommandType commandType = command.type;

        switch (commandType) {
            case BlockDevice: {
                break;
            }
            case UnblockDevice: {
                break;
            }
            case Alarm: {
                // Each case only picks the id passed to Reports.add; Alarm gives 72 with
                // debugParams still null.
                reportId = 72;
                break;
            }
            case GetPhotoFromDevice: {
                reportId = 77;
                break;
            }
            case SoftReset: {
                reportId = 23;
                break;
            }
            case HardReset: {
                reportId = 54;
                break;
            }

            case GetDeviceLocation: {
                reportId = 29;
                // A GetDeviceLocation response must be a LocationResultCommand with a non-null
                // location.
                LocationResultCommand getLocationCommand = (LocationResultCommand)response;
                double latitude = getLocationCommand.location.getLatitude();
                double longitude = getLocationCommand.location.getLongitude();
                // Both doubles autobox to Double, which is Serializable, giving a two-element
                // array of latitude then longitude.
                debugParams = new Serializable[]{latitude, longitude};
                break;
            }
        }

        String customCommandId = command.name;
        if (!StringUtils.isEmpty(customCommandId)) {
            // Stays null for every type except GetDeviceLocation, so saveStatus below receives no
            // parameters for them.
            ParamsNode locationParams = null;
            if (commandType == AntiThiefCommandType.GetDeviceLocation) {
                LocationResultCommand getLocationCommand = (LocationResultCommand) response;
                ParamsNode commandParams = new ParamsNode();
                Double latitude = getLocationCommand.location.getLatitude();
                NameValue latitudeNode = new NameValue("Latitude", latitude);
                commandParams.items.addElement(latitudeNode);
                Double longitude = getLocationCommand.location.getLongitude();
                NameValue longitudeNode = new NameValue("Longitude", longitude);
                commandParams.items.addElement(longitudeNode);
                Double altitude = getLocationCommand.location.getAltitude();
                NameValue altitudeNode = new NameValue("Altitude", altitude);
                commandParams.items.addElement(altitudeNode);
                // The speed value is cast to double before boxing so all four location nodes hold
                // a Double.
                Double speed = (double)getLocationCommand.location.getSpeed();
                NameValue speedNode = new NameValue("Speed", speed);
                commandParams.items.addElement(speedNode);
                locationParams = commandParams;
            }

            if (commandType == AntiThiefCommandType.GetPhotoFromDevice) {
                PhotoCommand photoCommand = (PhotoCommand)response;
                ParamsNode commandParams = new ParamsNode();
                NameValue formatNode = new NameValue("ImageFormat", "JPEG");
                commandParams.items.addElement(formatNode);
                TextValue image = new TextValue(photoCommand.label);
                NameValue labelNode = new NameValue("Image", image);
                commandParams.items.addElement(labelNode);
                // Photo statuses are added with format and image nodes, and sync starts only when
                // the index, cast to int, equals 5.
                CustomCommandStatusesStorage.getInstance().addStatus(customCommandId, commandParams);
                if ((int)photoCommand.index == 5) {
                    AppContext.getHelper().startSync(true);
                }
            }
            else {
                CustomCommandStatusesStorage.getInstance();
                // Every other named command is saved with code 2 and always starts a sync.
                CustomCommandStatusesStorage.saveStatus(customCommandId, 2, locationParams, null);
                AppContext.getHelper().startSync(true);
            }
        }

        if (reportId != -1) {
            Reports.add(reportId, debugParams);
        }
    }
}
