/*
 * Answers several server commands from one class, choosing the behaviour by a variant number fixed
 * at construction. For most variants process returns a response context with a fixed type and an
 * empty payload of the matching kind. Two variants also log that their command is unsupported, and
 * the default variant fills the payload from the connection's stored restore data. Variant 1
 * returns no context from process and instead overrides afterProcess.
 */
package com.evvania.libadminkit.cmdprocess;

import app.commands.HasNextCommand;
import app.commands.ParamCommand;
import commands.PayloadCommand;
import app.commands.RestoreDataCommand;
import app.commands.SessionBeginRequest;
import app.commands.SmsStatusCommand;
import base.ConditionBase;
import app.tls.ConnectionHolder;
import app.command.CommandContext;
import app.commands.CommandWrapper;
import app.log.AppLog;
import app.logging.Logger2;
import app.updater2.RestoreDataHolder;

import java.util.Iterator;
import java.util.Set;

public final class ServerCommandProcessor extends ConditionBase {
    /**
     * Values 0 to 10 have their own branches; any other value, including negatives, takes the
     * default branch in process and the base afterProcess.
     */
    public final int variant;

    public ServerCommandProcessor(SessionBeginRequest command, int variant) {
        super(command, 8);
        this.variant = variant;
    }

    @Override
    public final CommandContext process() {
        // Maps each variant to its response type: 0→9, 2→18, 3→16, 4→17, 5→8, 6→19, 7→20, 8→22,
        // 9→7, 10→21, and any other value→10.
        switch (variant) {
            case 0:
                CommandContext res0 = new CommandContext(2, false);
                res0.type = 9;
                res0.data = null;
                return res0;

            case 1:
                // No response context for variant 1; afterProcess returns its own result
                // for this variant instead.
                return null;

            case 2:
                CommandContext res2 = new CommandContext(2, false);
                res2.type = 18;
                res2.data = new ParamCommand();
                return res2;

            case 3:
                CommandContext res3 = new CommandContext(2, false);
                res3.type = 16;
                res3.data = new PayloadCommand();
                return res3;

            case 4:
                CommandContext res4 = new CommandContext(2, false);
                res4.type = 17;
                res4.data = new PayloadCommand();
                return res4;

            case 5:
                String logTag5 = Logger2.tag("m");
                // Sends the error to every logger registered with Logger2, then still answers with
                // type 8 and an empty SmsStatusCommand, so the exchange continues.
                Iterator it5 = ((Set) Logger2.getInstance().loggers).iterator();
                while (it5.hasNext()) {
                    ((AppLog) it5.next()).error(logTag5, "Got SRV_SMS_FORCE_GET (8). Command is not supported", null);
                }
                CommandContext res5 = new CommandContext(2, false);
                res5.type = 8;
                res5.data = new SmsStatusCommand();
                return res5;

            case 6:
                CommandContext res6 = new CommandContext(2, false);
                res6.type = 19;
                res6.data = new ParamCommand();
                return res6;

            case 7:
                CommandContext res7 = new CommandContext(2, false);
                res7.type = 20;
                res7.data = new ParamCommand();
                return res7;

            case 8:
                CommandContext res8 = new CommandContext(2, false);
                res8.type = 22;
                res8.data = new RestoreDataCommand(0);
                return res8;

            case 9:
                String logTag9 = Logger2.tag("m");
                // Logged through every registered logger like variant 5, but this reply carries no
                // payload.
                Iterator it9 = ((Set) Logger2.getInstance().loggers).iterator();
                while (it9.hasNext()) {
                    ((AppLog) it9.next()).error(logTag9, "Got SRV_SMS_PUT (7). Command is not supported", null);
                }
                CommandContext res9 = new CommandContext(2, false);
                res9.type = 7;
                res9.data = null;
                return res9;

            case 10:
                CommandContext res10 = new CommandContext(2, false);
                res10.type = 21;
                res10.data = new RestoreDataCommand(0);
                return res10;

            default:
                CommandContext resDefault = new CommandContext(2, false);
                resDefault.type = 10;
                // The session must be a SessionBeginRequest whose client.first is a
                // ConnectionHolder. When no restore data is stored, the command is sent without
                // its data field being set.
                RestoreDataHolder restoreData = ((ConnectionHolder) ((SessionBeginRequest) this.session).client.first).getRestoreData();
                RestoreDataCommand restoreCmd = new RestoreDataCommand(1);
                if (restoreData != null) {
                    restoreCmd.data = restoreData.data;
                }
                resDefault.data = restoreCmd;
                return resDefault;
        }
    }

    @Override
    public HasNextCommand afterProcess(CommandContext ctx) throws CommandProcessException {
        switch (variant) {
            case 1:
                // Pairs with process returning null for variant 1; every other variant uses
                // the base result.
                return new CommandWrapper((CommandContext) null);
            default:
                return super.afterProcess(ctx);
        }
    }
}
