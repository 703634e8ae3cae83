package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.evvania.kmsshared.KMSLog;
import com.mdm.android.aidl.IMDMAgentService;

public abstract class TouchDownTask {

    TouchDownTask() {
    }

    /**
     * Исполняет команду, переданную Agent сервису.
     * 
     * @param token - токен сервиса
     * @return true или false, если успешно или нет
     */
    public final boolean execute(IBinder token) {
        // Only a non-null response with code 0 counts as success. A null response, a non-zero code
        // or a RemoteException all give false.
        try {
            MdmAgentServiceProxy agentService = new MdmAgentServiceProxy(token);
            AgentResponse response = send(agentService);
            if (response != null) {
                if (response.code == 0) {
                    return true;
                }
                // Non-zero codes are logged with the service's message before returning false.
                KMSLog.debug("TouchDown: TD response: " + response.message);
            }

        } catch (RemoteException e) {
            /* Ошибка вызова считается неудачей */
        }
        return false;
    }

    /**
     * Вызывает метод Agent сервиса, выполняя нужную задачу. Задача зависит от
     * реализации.
     * 
     * @param agentService - интерфейс IMDMAgentService
     * @return ответ TouchDown
     * @throws RemoteException при ошибке вызова сервиса
     */
    protected abstract AgentResponse send(MdmAgentServiceProxy agentService)
            throws RemoteException;
}
