/*
 * Turns the held XML command into a JSON DTO and runs it through PolicySettingsReader, then
 * returns a Command carrying the reader's result under requestCode. The reader works on a fresh
 * SyncState whose settings and sender are the new Settings and ClientRecord objects just placed on
 * the session's connection, so what it writes is visible on the connection afterwards. When
 * requestCode is 3 the reader runs in reset mode, and the connection's retryCount takes the event
 * count it gathered. If the reader fills processInfo, the connection's syncSettings is replaced
 * and a DataRestored status event is posted on the strategy's dispatcher.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.flow.GeneralSyncStatusChangedEvent;

import java.io.IOException;

public final class PolicyPutProcessor extends CommandHandler
{
    private final GeneralSyncStrategy strategy;
    /**
     * Becomes the code of the returned command; the value 3 turns on the counter-reset path in
     * perform.
     */
    public int requestCode;
    /**
     * Must be set before perform and must be a DtoCommand, since perform casts it; any other type
     * fails with ClassCastException.
     */
    public XmlCommand xmlCommand;

    public PolicyPutProcessor(GeneralSyncStrategy strategy, SessionBeginRequest session) {
        super(session);
        this.strategy = strategy;
    }

    @Override
    public final Command perform() throws CommandProcessException
    {
        Command command = new Command();
        command.code = requestCode;

        try
        {
            XmlCommand cmd = xmlCommand;
            boolean resetCounter = requestCode == 3;

            JsonDataTransferObject jdto = JsonDataTransferObject.from(((DtoCommand) cmd).toDto());

            SyncState syncState = new SyncState();
            Connection connection = session.client.connection;
            // The condition null == null is always true, so each call puts a new Settings object
            // on the connection in place of any earlier one.
            Settings settings = null == null ? new Settings() : null;
            connection.settings = settings;
            ClientRecord statusHolder = null == null ? new ClientRecord() : null;
            connection.statusHolder = statusHolder;
            // SyncState refers to the same objects the connection now holds rather than to copies.
            syncState.settings = connection.settings;
            syncState.sender = connection.statusHolder;

            PolicySettingsReader reader = new PolicySettingsReader(syncState, resetCounter);
            HashCommand result = reader.read(jdto);

            if (resetCounter)
            {
                // This must come after read, because the reader is what fills eventCount.
                connection.retryCount = syncState.eventCount;
            }

            if (syncState.processInfo != null)
            {
                connection.syncSettings = syncState.processInfo;
                AsyncState state = AsyncState.DataRestored;
                strategy.dispatcher.post2(new GeneralSyncStatusChangedEvent(strategy, state));
            }

            command.data = result;
        }
        catch (DataTransferObjectException e)
        {
            // Only DTO conversion or read failures are wrapped here; other runtime exceptions pass
            // through unchanged.
            throw new CommandProcessException("Failed to put settings/policies", e);
        }

        return command;
    }
}
