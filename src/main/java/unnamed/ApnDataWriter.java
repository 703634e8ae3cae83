/*
 * Writes an ApnData as a nested JSON-backed object under the APN profile key, with the same key
 * names ApnDataReader looks for; one shared instance is exposed.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.apn.ApnData;

public final class ApnDataWriter implements DtoMapper<ApnData> {
    private static final ApnDataWriter INSTANCE = new ApnDataWriter();

    private ApnDataWriter() {
    }

    public static ApnDataWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final DataTransferObject convert(MutableDataTransferObject mutableDataTransferObject, ApnData apnData) throws DataTransferObjectException {
        // Delegates to the static writeApnData, which can also be called without the singleton.
        return writeApnData(mutableDataTransferObject, apnData);
    }

    public static MutableDataTransferObject writeApnData(MutableDataTransferObject mutableDataTransferObject, ApnData apnData) throws DataTransferObjectException {
        JsonDataTransferObject newEmpty = JsonDataTransferObject.newEmpty();
        newEmpty.setString("user", apnData.getUserName());
        newEmpty.setString("password", apnData.getUserPassword());
        newEmpty.setString("name", apnData.getAccessPointName());
        // Enums are written as their integer ids from EnumIdMapper.getId, the ids the reader maps
        // back through EnumIdMapper.createEnumMap.
        newEmpty.setInt("authType", EnumIdMapper.getId(apnData.getAuthType()));
        newEmpty.setString("srvAddress", apnData.getServer());
        newEmpty.setInt("type", EnumIdMapper.getId(apnData.getAccessPointType()));
        newEmpty.setString("proxy", apnData.getProxy());
        // The port is written as an int, so the -1 the reader uses for an empty port is stored as
        // -1.
        newEmpty.setInt("proxyPort", apnData.getPort());
        newEmpty.setString("mmsProxy", apnData.getMmsProxy());
        newEmpty.setString("mmsPort", apnData.getMmsPort());
        newEmpty.setString("mmsSrv", apnData.getMmsServer());
        newEmpty.setString("mcc", apnData.getMcc());
        newEmpty.setString("mnc", apnData.getMnc());
        newEmpty.setBoolean("fixed", apnData.isFixed());
        // The caller's object receives the profile and is itself returned.
        mutableDataTransferObject.setObject("SamsungApnProfile", newEmpty);
        return mutableDataTransferObject;
    }
}
