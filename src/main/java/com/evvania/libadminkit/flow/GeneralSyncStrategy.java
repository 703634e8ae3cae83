/*
 * Runs a general sync session. It sends a heartbeat carrying checksums of the connection's stored
 * state, then executes the chain of server commands that starts from the heartbeat response. Each
 * command code picks a processor. Each processor's result may name the next command, and the chain
 * ends with a final state-get step that is code 0. Progress, failure, completion and the SMS guard
 * settings reach listeners as events on the shared router. The flags initialSettingsSent and
 * smsGuardSent are per instance, so they hold across every session this strategy object processes.
 */
package com.evvania.libadminkit.flow;

import com.google.common.io.BaseEncoding;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CmdSms;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.Checksum;
import unnamed.EventRouter;
import unnamed.DefaultStateProvider;
import unnamed.NullStateProvider;
import unnamed.AppInfoProcessor;
import unnamed.AppStateProcessor;
import unnamed.CcStatusForceGetProcessor;
import unnamed.SettingsProcessor;
import unnamed.SmsForceGetProcessor;
import unnamed.CcPutProcessor;
import unnamed.GcmPutProcessor;
import unnamed.PolicyPutProcessor;
import unnamed.SmsPutProcessor;
import unnamed.SubscriptionsProcessor;
import unnamed.RestoreDataProcessor;
import unnamed.SettingsGetProcessor;
import unnamed.SyncResult;
import unnamed.SyncReport;
import unnamed.FlowStrategy;
import unnamed.XmlCommand;
import unnamed.CustomCommandStatusCommand;
import unnamed.CustomCommandsCommand;
import unnamed.GcmRegistrationCommand;
import unnamed.SyncController;
import unnamed.CommandHandler;
import unnamed.ProxyClient;
import unnamed.SessionBeginRequest;
import unnamed.EventItem;
import unnamed.CmdSmsStatusIds;
import unnamed.CmdTypesInfo;
import unnamed.Command;
import unnamed.HeartbeatCmd;
import unnamed.HasCommand;
import app.commands.ParamError;

public class GeneralSyncStrategy implements FlowStrategy {
    private static final String TAG = GeneralSyncStrategy.class.getName();

    /**
     * The first code 0 handled by this instance sends settings through SettingsGetProcessor. Every
     * later code 0 uses NullStateProvider instead.
     */
    private boolean initialSettingsSent = false;
    /**
     * When true, process adds one to four of the five heartbeat values, so the sent values differ
     * from the computed checksums.
     */
    private boolean force = false;
    /**
     * Set once the SMS guard settings event has been posted, so it is posted at most once per
     * instance.
     */
    private boolean smsGuardSent;

    /**
     * Taken from the SyncController singleton when the instance is created. All events of this
     * strategy go through this router.
     */
    public final EventRouter dispatcher = SyncController.getInstance().network;

    public GeneralSyncStrategy(boolean force) {
        this.force = force;
    }

    @Override
    public final void setStatus(final AsyncState state) {
        dispatcher.post2(new GeneralSyncStatusChangedEvent(this, state));
    }

    @Override
    public final void fail(final IOException e) {
        dispatcher.post2(new GeneralSyncFailedEvent(this, e));
    }

    @Override
    public final Object process(SessionBeginRequest session) throws IOException {
        ProxyClient proxy = session.client;
        Connection connection = proxy.connection;
        byte[] settingsBytes = connection.settings.serializeForHash();
        byte[] statusBytes = connection.statusHolder.serializeForHash();
        int settingsHash = Checksum.checksum(settingsBytes, Checksum.checksum(statusBytes, 0));
        int retryCount = connection.retryCount;
        int commandsHash = Checksum.checksum(connection.progressTracker.serializeForHash(), 0);
        int reportsHash = Checksum.checksum(connection.syncState.serializeForHash(),
                Checksum.checksum(
                        statusBytes,
                        Checksum.checksum(connection.reportsSender.serializeForHash(), 0)));
        int statusHash = Checksum.checksum(connection.requestQueue.serializeForHash(), 0);
        // Each increment can wrap. For example, a settingsHash of 41 is sent as 42, and
        // Integer.MAX_VALUE becomes Integer.MIN_VALUE. commandsHash is left unchanged.
        if (force) {
            ++settingsHash;
            ++retryCount;
            ++reportsHash;
            ++statusHash;
        }
        HeartbeatCmd heartbeatCmd;
        // EventItem serves only as a holder for five base64 strings. eventId holds the settings
        // hash, body the retry count, source the commands hash, timestamp the reports hash and
        // type the status hash, and the XML below maps them to the elements hash-stgs, hash-pol,
        // hash-sbsc, hash-info and hash-state.
        EventItem hashses = new EventItem();
        hashses.eventId = BaseEncoding.base64().encode(AppUtils.toBytes(settingsHash));
        hashses.body = BaseEncoding.base64().encode(AppUtils.toBytes(retryCount));
        hashses.source = BaseEncoding.base64().encode(AppUtils.toBytes(commandsHash));
        hashses.timestamp = BaseEncoding.base64().encode(AppUtils.toBytes(reportsHash));
        hashses.type = BaseEncoding.base64().encode(AppUtils.toBytes(statusHash));

        setStatus(AsyncState.UpdateHash);
        // The hashes are sent to the server as base64 XML elements of the heartbeat request
        Map<String, Object> params = null;
        if (hashses != null) {
            params = new HashMap<>();
            params.put("oMaySynchronize",
                    "<hash-stgs xsi:type=\"xsd:base64Binary\">" + hashses.eventId
                    + "</hash-stgs><hash-pol xsi:type=\"xsd:base64Binary\">" + hashses.body
                    + "</hash-pol><hash-sbsc xsi:type=\"xsd:base64Binary\">" + hashses.source
                    + "</hash-sbsc><hash-info xsi:type=\"xsd:base64Binary\">" + hashses.timestamp
                    + "</hash-info><hash-state xsi:type=\"xsd:base64Binary\">" + hashses.type + "</hash-state>");
        }
        // A null response ends the session with CommandProcessException before any command runs.
        heartbeatCmd = proxy.execute(session.sessionId, params, new HeartbeatCmd());
        if (heartbeatCmd == null) {
            throw new CommandProcessException("Heartbeat response is null");
        }
        // The heartbeat response supplies the first command code and its payload, which start the
        // command loop.
        runCommands(proxy, session, heartbeatCmd.command.code, heartbeatCmd.command.data);
        return new SyncResult(this, session.client.connection);
    }

    @Override
    public final void finish(Object result) {
        // The result is cast to SyncReport, so the argument must be of that type or the cast
        // throws.
        final SyncReport report = (SyncReport) result;
        dispatcher.post2(new GeneralSyncFinishedEvent(this, report));
    }

    // Processes server commands one after another while the connection stays active
    private void runCommands(ProxyClient proxy, SessionBeginRequest session, int code, XmlCommand data) throws IOException {
        // The loop condition is checked before each command, so if the connection is marked
        // inactive the loop stops before the next command.
        while (proxy.connection.active) {
            Connection connection = session.client.connection;
            CommandHandler processor = null;
            switch (code) {
                case 0:
                    // data is never read for code 0, so the null data set at the end of the loop
                    // is acceptable here.
                    if (initialSettingsSent) {
                        processor = new NullStateProvider(session);
                    } else {
                        SettingsGetProcessor settingsGetProcessor = new SettingsGetProcessor(this, session);
                        settingsGetProcessor.eventNames = eventNames;
                        processor = settingsGetProcessor;
                        initialSettingsSent = true;
                    }
                    break;
                case 1:
                    setStatus(AsyncState.UpdateSettings);
                    processor = new SettingsProcessor(session);
                    // Handling code 1 also sets the connection's enabled flag to false.
                    connection.enabled = false;
                    break;
                case 2:
                // Codes 2 and 3 share PolicyPutProcessor, and requestCode tells it which one
                // arrived. Only the status and the log line differ here.
                case 3:
                    if (code == 3) {
                        setStatus(AsyncState.ApplyingPolicy);
                        KMSLog.log("SRV_POLICY_PUT requested");
                    } else {
                        setStatus(AsyncState.ApplyingSettings);
                        KMSLog.log("SRV_SETTINGS_PUT requested");
                    }
                    // Posted before the first put processor runs, using the SMS guard settings the
                    // connection holds at that moment.
                    if (!smsGuardSent) {
                        Settings.SMSGuardSettings settings = connection.settings.smsGuard;
                        dispatcher.post2(new GeneralSyncCommandsReceivedEvent(this, settings));
                        smsGuardSent = true;
                    }
                    PolicyPutProcessor policyPutProcessor = new PolicyPutProcessor(this, session);
                    policyPutProcessor.requestCode = code;
                    policyPutProcessor.xmlCommand = data;
                    processor = policyPutProcessor;
                    break;
                case 4:
                    setStatus(AsyncState.ApplyingSubscriptions);
                    SubscriptionsProcessor subscriptionsProcessor = new SubscriptionsProcessor(session);
                    // The payload is cast to the type that each code expects, so a payload of
                    // another type throws ClassCastException. The same holds for codes 7, 8, 11,
                    // 12 and 13.
                    subscriptionsProcessor.typesInfo = (CmdTypesInfo) data;
                    subscriptionsProcessor.typeNames = eventNames;
                    processor = subscriptionsProcessor;
                    break;
                case 5:
                    setStatus(AsyncState.UpdateAppInfo);
                    processor = new AppInfoProcessor(session);
                    break;
                case 6:
                    KMSLog.log("SRV_APPSTATE_GET requested");
                    setStatus(AsyncState.UpdateAppState);
                    processor = new AppStateProcessor(session);
                    break;
                case 7:
                    KMSLog.log("SRV_SMS_PUT requested");
                    SmsPutProcessor smsPutProcessor = new SmsPutProcessor(session);
                    smsPutProcessor.smsCommand = (CmdSms) data;
                    processor = smsPutProcessor;
                    break;
                case 8:
                    KMSLog.log("SRV_SMS_FORCE_GET requested");
                    processor = new SmsForceGetProcessor(session, (CmdSmsStatusIds) data);
                    break;
                case 9:
                    KMSLog.log("SRV_STATUS_CERT requested");
                    processor = new DefaultStateProvider(session);
                    break;
                case 10:
                    KMSLog.log("SRV_RESTOREDATA_GET requested");
                    processor = new RestoreDataProcessor(session);
                    break;
                case 11:
                    KMSLog.log("SRV_CC_PUT requested");
                    CcPutProcessor ccPutProcessor = new CcPutProcessor(session);
                    ccPutProcessor.commandsCommand = (CustomCommandsCommand) data;
                    processor = ccPutProcessor;
                    break;
                case 12:
                    KMSLog.log("SRV_CC_STATUS_FORCE_GET requested");
                    CcStatusForceGetProcessor ccStatusProcessor = new CcStatusForceGetProcessor(session);
                    ccStatusProcessor.statusCommand = (CustomCommandStatusCommand) data;
                    processor = ccStatusProcessor;
                    break;
                case 13:
                    KMSLog.log("SRV_GCM_PUT requested");
                    GcmPutProcessor gcmPutProcessor = new GcmPutProcessor(session);
                    gcmPutProcessor.gcmCommand = (GcmRegistrationCommand) data;
                    processor = gcmPutProcessor;
                    break;
                default:
                    KMSLog.log("Unknown command " + code);
                    // The connection is marked inactive before the throw, so the loop does not
                    // continue for this connection.
                    connection.active = false;
                    throw new CommandProcessException("Unknown command with code " + code);
            }
            // processor is non-null here, because every case either assigns it or throws.
            KMSLog.logWithTag(TAG, "Running command with code: " + code + ", processor: " + processor.getClass().getSimpleName());
            HasCommand command = processor.putResult(processor.perform());
            ParamError paramError = command.getParamError();
            // A non-zero error code in the processor's result aborts the whole chain with
            // IOException carrying the error's message.
            if (paramError.code != 0) {
                throw new IOException("Failed to perform processing of command with failure \"" + paramError.message + "\"");
            }
            Command nextCommand = command.getCommand();
            if (nextCommand != null) {
                code = nextCommand.code;
                data = nextCommand.data;
            } else {
                // After any command that names no successor, a code 0 step follows. For example, a
                // chain of 3 and then no next command runs code 3, then code 0, and then returns.
                // The loop returns only when a code 0 step names no successor.
                if (code != 0) {
                    code = 0;
                    data = null;
                    continue;
                }
                // Clearing active on a normal end stops the loop condition and marks the
                // connection as finished.
                if (proxy.connection.active) {
                    proxy.connection.active = false;
                }
                return;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so eventNames is built when an instance
     * is created, even though it is declared after the methods.
     */
    private GeneralSyncEventNames eventNames = new GeneralSyncEventNames(this);

}
