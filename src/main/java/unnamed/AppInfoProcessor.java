/*
 * Answers an app-info request (command code 5) by copying fields from three records on the client
 * connection into the three sections of a new AppInfoCommand. The three records are the agent
 * info, the client record and the sync info record. A checksum is then chained across the
 * serialized forms of those same three records, in a fixed order, and attached as Base64. That
 * lets the receiver tell whether any of them changed. Any IOException while reading or serializing
 * is rethrown as CommandProcessException.
 */
package unnamed;

import com.google.common.io.BaseEncoding;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;

public final class AppInfoProcessor extends CommandHandler
{
    public AppInfoProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform() throws CommandProcessException
    {
        KMSLog.log("SRV_APPINFO_GET requested");

        Command command = new Command();
        command.code = 5;

        try
        {
            AppInfoCommand appInfoCommand = new AppInfoCommand();
            
            Connection connection = session.client.connection;
            AgentInfo agentInfo = connection.reportsSender;
            // The device fields are written into the object returned here, and nothing is set back
            // on the command afterwards; the license and product sections below are filled the
            // same way.
            AppInfoData appInfoData = appInfoCommand.getDevInfo();
            appInfoData.majorVersion = agentInfo.version;
            appInfoData.minorVersion = agentInfo.deviceType;
            appInfoData.buildNumber = agentInfo.osFamily;
            appInfoData.productVersion = agentInfo.userName;
            appInfoData.productName = agentInfo.agentVersion;
            appInfoData.osVersion = agentInfo.deviceName;
            appInfoData.deviceModel = agentInfo.deviceModel;
            appInfoData.deviceName = agentInfo.osVersion;
            // Shifting left by 10 twice moves flags up 20 bits, so flags = 1 gives 1048576 and
            // flags = 3 gives 3145728. Bits pushed past the width of the type are lost.
            appInfoData.timestamp = agentInfo.flags << 10 << 10;
            appInfoData.language = agentInfo.locale;
            appInfoData.countryCode = agentInfo.agentVersion;
            appInfoData.timezone = agentInfo.timezone;

            ClientRecord statusHolder = connection.statusHolder;
            ProductStatus productStatus = appInfoCommand.getLicenseInfo().productStatus;
            productStatus.updatesCount = statusHolder.limit;
            // Start and end times go through the inherited formatDate, so they are sent as
            // formatted text rather than raw dates.
            productStatus.versionB = formatDate(statusHolder.startTime);
            productStatus.versionA = formatDate(statusHolder.endTime);
            productStatus.licenseStatus = statusHolder.mode;
            // String.valueOf(0) + ".0" always yields the fixed text 0.0, whatever the connection
            // holds.
            productStatus.stateB = String.valueOf(0) + ".0";
            productStatus.stateC = statusHolder.description;
            productStatus.threatsCount = statusHolder.retries;
            productStatus.stateA = statusHolder.name;
            productStatus.protectionStatus = statusHolder.version;
            productStatus.errorsCount = statusHolder.interval;

            ConfigRecord configRecord = appInfoCommand.getProductInfo();
            InfoRecord syncState = connection.syncState;
            configRecord.unit = syncState.product;
            configRecord.value = formatDate(syncState.timestamp);
            configRecord.name = "KLMOBILE";
            configRecord.type = "9.1.0.0";
            configRecord.comment = syncState.locale;
            // |= merges the format bits into whatever version the product section already holds
            // instead of replacing it.
            configRecord.version |= syncState.format;
            configRecord.id = syncState.signature;

            // Each call takes the previous result as its seed, starting from 0, so the final value
            // depends on all three records and on their order. Reordering these lines changes the
            // hash even for unchanged data.
            int checksum = 0;
            checksum = Checksum.checksum(agentInfo.serializeForHash(), checksum);
            checksum = Checksum.checksum(statusHolder.serializeForHash(), checksum);
            checksum = Checksum.checksum(syncState.serializeForHash(), checksum);
            
            // The int checksum is turned into bytes by AppUtils.toBytes and then Base64-encoded
            // for transport.
            byte[] bytes = AppUtils.toBytes(checksum);
            appInfoCommand.setHash(BaseEncoding.base64().encode(bytes));
            
            command.data = appInfoCommand;
        }
        catch (IOException e)
        {
            // IOException from any step above, including the serializeForHash calls, is wrapped so
            // callers only deal with CommandProcessException.
            throw new CommandProcessException("Failed to read app info", e);
        }
        return command;
    }
}
