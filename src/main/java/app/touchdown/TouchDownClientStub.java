/*
 * Answers registration callbacks from the agent on behalf of TouchDownService. A request for
 * another package gets response 1. For this package, step 0 is re-sent as step 1 with a vendor
 * set, and any later step runs the commands TouchDownService queued while registration was
 * pending.
 */
package app.touchdown;

import android.content.Context;

import com.evvania.mdm.touchdown.TouchDownService;
import com.mdm.android.aidl.IMDMClientService;
import com.mdm.android.aidl.RegisterRequest;
import com.mdm.android.aidl.ServiceResponse;

import java.util.ArrayDeque;

public final class TouchDownClientStub extends IMDMClientService.Stub {
   public final TouchDownService service;

   public TouchDownClientStub(TouchDownService service) {
      this.service = service;
   }

   public ServiceResponse handleRegister(RegisterRequest request) {
      Context context = this.service;
      ServiceResponse response;
      if(request.packageName.equals(context.getPackageName())) {
         if(request.step == 0) {
            request.step = 1;
            request.vendor = "EXAMPLECORP";
            TouchDownService.sendRegisterRequest(context, request);
         } else {
            // Registration finished: run the commands queued meanwhile
            synchronized(TouchDownService.class) {
               for (TouchDownCommand command : (ArrayDeque<TouchDownCommand>)TouchDownService.pendingCommands) {
                  TouchDownService.executeCommand(context, command);
               }

               TouchDownService.pendingCommands.clear();
            }
         }

         response = new ServiceResponse(0);
      } else {
         response = new ServiceResponse(1);
      }

      return response;
   }
}
