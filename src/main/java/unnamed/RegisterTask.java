/*
 * Logs each field of the stored registration request, then submits it to the agent service through
 * submitRequest.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.mdm.android.aidl.IMDMAgentService;

/**
 * Отправляет службе TouchDown запрос на регистрацию.
 */
final class RegisterTask extends TouchDownTask {

    private AgentRequest mReq = null;

    /**
     * The request is kept as given; send reads it only once the service has connected.
     */
    public RegisterTask(AgentRequest req) {
        mReq = req;
    }

    @Override
    protected final AgentResponse send(MdmAgentServiceProxy service) {

        KMSLog.debug("TouchDown: KES is sending register request to TD:");
        KMSLog.debug("TouchDown:   mReq.agentPackageName = " + mReq.agentPackageName);
        KMSLog.debug("TouchDown:   mReq.agentServiceClassName = " + mReq.agentServiceClassName);
        KMSLog.debug("TouchDown:   mReq.clientName = " + mReq.clientName);
        KMSLog.debug("TouchDown:   mReq.clientPackageName = " + mReq.clientPackageName);
        KMSLog.debug("TouchDown:   mReq.clientServiceClassName = " + mReq.clientServiceClassName);
        KMSLog.debug("TouchDown:   mReq.isResponse = " + (int) mReq.isResponse);

        // Any exception from submitRequest, RemoteException included, is logged and turned into a
        // null reply, which TouchDownTask.execute treats as failure without logging a response
        // message.
        try {
            return service.submitRequest(mReq);
        } catch (Exception e) {
            KMSLog.error("TouchDown", "Failed to register for touchdown", e);
        }

        return null;
    }
}
