/*
 * One operation performed on a bound IMDMAgentService that returns the service's response.
 */
package app.touchdown;

import android.os.RemoteException;

import com.mdm.android.aidl.IMDMAgentService;
import com.mdm.android.aidl.ServiceResponse;

public abstract class RemoteCall {
   public abstract ServiceResponse call(IMDMAgentService service) throws RemoteException;
}
