/*
 * Task that sends a prepared command string to the agent service through queryByName. A
 * RemoteException is not caught here; it reaches TouchDownTask.execute, which then returns false.
 */
package unnamed;

import android.os.RemoteException;

import com.evvania.kmsshared.KMSLog;
import com.mdm.android.aidl.IMDMAgentService;

/**
 * Передаёт службе TouchDown команду от KES.
 */
final class CommandTask extends TouchDownTask {

    /** Выполняемая службой команда */
    private String command;

    public CommandTask(String command) {
        this.command = command;
    }

    @Override
    protected final AgentResponse send(MdmAgentServiceProxy agentService)
            throws RemoteException {
        KMSLog.debug("TouchDown: KES is sending command to TD:");
        return agentService.queryByName(command);
    }
}
