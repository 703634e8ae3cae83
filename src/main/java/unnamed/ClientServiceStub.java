/*
 * Binder stub that answers incoming IMDMClientService calls. Every call is first logged. The
 * request-taking and string-taking a overloads then hand their argument to static lookups on
 * TouchDownService and return the result, while b and the no-argument a return null after logging.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.mdm.touchdown.TouchDownService;
import com.mdm.android.aidl.IMDMClientService;

public final class ClientServiceStub extends IMDMClientService.Stub {

    /** Служба, с которой взаимодействует коммуникатор */
    private TouchDownService service;


    /**
     * Конструктор.
     * @param service - служба, с которой взаимодействует коммуникатор
     */
    public ClientServiceStub(TouchDownService service) {
        super();
        this.service = service;
    }

    /* Вызывается TouchDown при регистрации */
    @Override
    public final AgentResponse a(AgentRequest request) {
        // Each request field is logged before delegating, so the debug log shows exactly what the
        // caller sent.
        KMSLog.debug("TouchDown: TD called doRegister() on KES:");
        KMSLog.debug("TouchDown:   req.agentPackageName = " + request.agentPackageName);
        KMSLog.debug("TouchDown:   req.agentServiceClassName = " + request.agentServiceClassName);
        KMSLog.debug("TouchDown:   req.clientName = " + request.clientName);
        KMSLog.debug("TouchDown:   req.clientPackageName = " + request.clientPackageName);
        KMSLog.debug("TouchDown:   req.clientServiceClassName = " + request.clientServiceClassName);
        KMSLog.debug("TouchDown:   req.isResponse = " + (int) request.isResponse);

        // The reply is whatever TouchDownService.getByRequest returns for this request object.
        return TouchDownService.getByRequest(request);
    }

    /* Вызывается TouchDown по завершении настройки */
    @Override
    public final AgentResponse a(String correlationID) {
        KMSLog.debug("TouchDown: TD called configComplete() on KES");
        KMSLog.debug("TouchDown:  correlationId = " + correlationID);
        // The correlation id is passed unchanged to TouchDownService.getByName, and its result
        // becomes the reply.
        return TouchDownService.getByName(correlationID);
    }

    /* Команды от TouchDown только логируются */
    @Override
    public final AgentResponse b(String command) {
        KMSLog.debug("TouchDown: TD called doCommand() on KES");
        KMSLog.debug("TouchDown:  cmd = " + command);

        // A null reply is returned, so the caller gets no response object for any command.
        return null;
    }

    @Override
    public final AgentResponse a() {
        KMSLog.debug("TouchDown: TD called requestConfig() on KES");

        return null;
    }
}
