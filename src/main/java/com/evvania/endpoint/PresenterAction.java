/*
 * Runs one deferred step chosen by the action code: 0 opens settings, 1 adopts newer endpoint
 * settings, and any other value disconnects. The target must be an EndpointSettingsFragment for 0
 * and 1 and a SyncManager otherwise, or the cast throws ClassCastException.
 */
package com.evvania.endpoint;

public final class PresenterAction implements Runnable {
   public final int action;
   public final Object target;

   public PresenterAction(Object target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(action) {
      case 0:
         ((EndpointSettingsFragment)this.target).navigateToSettings();
         return;
      case 1: {
         EndpointSettingsFragment fragment = (EndpointSettingsFragment)this.target;
         EndpointSettings settings = ((SyncManager)fragment.wizardSettings).getEndpointStateController().getState();
         // take over settings changed elsewhere unless the current ones are locked
         if(!fragment.endpointState.equals(settings) && !fragment.endpointState.isInitializedAndNotUserDefined() && settings.isActive()) {
            fragment.endpointState = settings;
            fragment.updateViews();
            // Views refresh in every case, but navigation waits until the fragment has started.
            if(fragment.started) {
               fragment.navigateToSync();
            }
         }
         return;
      }
      default:
         SyncManager.disconnect((SyncManager)this.target);
         return;
      }
   }
}
