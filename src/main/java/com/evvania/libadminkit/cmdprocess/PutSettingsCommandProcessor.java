/*
 * Applies a settings or policy message from the server to the stored settings and license. process
 * copies requestType into the response type and calls applySettings, and every parse failure
 * surfaces as CommandProcessException. applySettings decodes the body to JSON and first parses it
 * into throwaway objects. Only if that succeeds does it reset the stored settings and license,
 * record whether the message was empty, parse again into the stored objects, apply policy flags
 * and restore data, and commit.
 */
package com.evvania.libadminkit.cmdprocess;

import commands.PayloadCommand;
import app.commands.RestoreDataCommand;
import app.commands.SessionBeginRequest;
import base.ConditionBase;
import app.tls.ConnectionHolder;
import app.command.CommandContext;
import encoding.PayloadDecoder;
import app.certs.HeartbeatExecutor;
import app.policy.PolicyParser;
import app.updater2.RestoreDataHolder;
import storage.SettingsStorage;
import app.util4.AppUtils;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.AdminKitState;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

import org.json.JSONException;

/**
 * Applies settings or policies sent by the server. requestType becomes the response type, and only
 * 3 is parsed as a policy. settingsSource must be a PayloadCommand and must be assigned before
 * process.
 */
public final class PutSettingsCommandProcessor extends ConditionBase {
    public int requestType;
    public AppUtils settingsSource;
    /**
     * Receives DataRestored only when a parse produced restore data.
     */
    public final HeartbeatExecutor stateNotifier;

    public PutSettingsCommandProcessor(HeartbeatExecutor notifier, SessionBeginRequest cmd) {
        super(cmd, 8);
        this.stateNotifier = notifier;
    }

    @Override
    public final CommandContext process() throws CommandProcessException {
        CommandContext next = new CommandContext(2, false);
        int i = this.requestType;
        next.type = i;
        try {
            if (false) {
                throw (IOException) null;
            }
            RestoreDataCommand rdc = applySettings(this.settingsSource, i == 3);
            next.data = rdc;
            return next;
        } catch (DataTransferObjectException | JSONException | IOException ex) {
            throw new CommandProcessException("Failed to put settings/policies", ex);
        }
    }

    public final RestoreDataCommand applySettings(AppUtils sp, boolean isPolicyType) throws DataTransferObjectException, JSONException {
        // sp must be a PayloadCommand. Malformed JSON throws here, before any stored state is
        // touched.
        DataTransferObject dto = JsonDataTransferObject.newInstance(PayloadDecoder.decode(((PayloadCommand) sp).body));
        AdminKitState parseContext = new AdminKitState();
        Object holder = ((SessionBeginRequest) this.session).client.first;
        ConnectionHolder connectionHolder = (ConnectionHolder) holder;

        // A message that does not parse leaves the stored settings and license as they were: it
        // is read into fresh ones first.
        AdminKitState check = new AdminKitState();
        check.settings = new Settings();
        check.licenseInfo = new AdminKitCommand();
        // The result and the filled objects are discarded; this call matters only for whether it
        // throws.
        new PolicyParser(check, isPolicyType).read(dto);

        // Stored settings and license are reset only after the trial parse has succeeded, then
        // refilled by the second parse.
        connectionHolder.settingsStorage.getSettings().resetSettingsIfNeeded();
        SettingsStorage storage = connectionHolder.settingsStorage;

        storage.getLicense().reset();
        // A message with no top-level names marks the settings as empty while still running the
        // parse below.
        connectionHolder.setSettingsEmpty(!dto.getNames().iterator().hasNext());
        parseContext.settings = storage.getSettings();
        parseContext.licenseInfo = storage.getLicense();
        // This second parse writes into the stored Settings and license in place, and its
        // RestoreDataCommand becomes the response data.
        RestoreDataCommand result = new PolicyParser(parseContext, isPolicyType).read(dto);
        if (isPolicyType) {
            // Only policy messages pass on the flags the parse collected; plain settings messages
            // leave the policy untouched.
            connectionHolder.updatePolicy(parseContext.affectedPolicyFlags);
        }
        RestoreDataHolder restoreData = parseContext.restoreData;
        if (restoreData != null) {
            connectionHolder.setRestoreData(restoreData);
            this.stateNotifier.reportState(AsyncState.DataRestored);
        }
        // Commits last, after the settings, policy flags and restore data have all been applied.
        connectionHolder.commit();
        return result;
    }
}
