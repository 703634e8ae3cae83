/*
 * Carries either a command string or a RegisterRequest to the agent service, chosen by kind, and
 * performs the matching call.
 */
package app.touchdown;

import android.os.RemoteException;

import com.mdm.android.aidl.IMDMAgentService;
import com.mdm.android.aidl.RegisterRequest;
import com.mdm.android.aidl.ServiceResponse;

import java.util.Iterator;
import java.util.Set;

import app.log.AppLog;
import app.logging.Logger2;

public final class ServiceRequest extends RemoteCall {
   // 0: payload is a command string; otherwise a RegisterRequest
   public final int kind;
   /**
    * For kind 0 it must be a String or call throws ClassCastException; for any other kind a wrong
    * type is caught and logged like a failed registration.
    */
   public final Object payload;

   public ServiceRequest(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public ServiceResponse call(IMDMAgentService service) throws RemoteException {
      Object payload = this.payload;
      switch(this.kind) {
      case 0:
         // A RemoteException from sendCommand propagates to the caller.
         return service.sendCommand((String)payload);
      default:
         ServiceResponse response;
         try {
            // Any registration failure, remote or otherwise, is logged to every sink and turned
            // into a null response, so callers must handle null.
            response = service.register((RegisterRequest)payload);
         } catch (Exception e) {
            String tag = Logger2.getTag("b");
            Iterator iterator = ((Set)Logger2.getInstance().sinks).iterator();

            while(iterator.hasNext()) {
               ((AppLog)iterator.next()).error(tag, "TouchDown. Failed to register for touchdown", e);
            }

            response = null;
         }

         return response;
      }
   }
}
