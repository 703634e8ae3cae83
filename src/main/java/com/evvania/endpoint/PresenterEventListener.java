/*
 * Reacts to two kinds of event for the endpoint settings presenter and passes the follow-up work
 * to the presenter's primary executor instead of running it inside onEvent. An active GalreVan
 * state schedules a move to the settings screen. A LanvaVia change whose async state is Finished
 * schedules a TaskRunnable built from the presenter and the event.
 */
package com.evvania.endpoint;

import com.evvania.events.EventHandler;
import com.evvania.libadminkit.flow.AsyncState;
import app.concurrency.ExecutorPair;
import app.lanvavia.LanvaViaStateChangedEvent;
import app.galrevan.GalreVanState;
import app.antivirus.TaskRunnable;

/**
 * Action 0 expects a GalreVanState event and any other value an
 * LanvaViaStateChangedEvent. A wrong event type throws ClassCastException.
 */
public final class PresenterEventListener implements EventHandler {
   public final int action;
   public final EndpointSettingsFragment presenter;

   public PresenterEventListener(EndpointSettingsFragment presenter, int action) {
      this.action = action;
      this.presenter = presenter;
   }

   @Override
   public final void onEvent(Object event) {
      switch(action) {
         case 0: {
            GalreVanState state = (GalreVanState)event;
            EndpointSettingsFragment presenter = this.presenter;
            // An inactive state is ignored. PresenterAction code 0 calls navigateToSettings on the
            // fragment.
            if(state.isActive()) {
               ExecutorPair syncController = presenter.syncController;
               PresenterAction task = new PresenterAction(presenter, 0);
               syncController.primaryExecutor.execute(task);
            }
            return;
         }
         default: {
            LanvaViaStateChangedEvent syncEvent = (LanvaViaStateChangedEvent)event;
            EndpointSettingsFragment presenter = this.presenter;
            // Events in any other async state are dropped without scheduling anything.
            if(syncEvent.state.asyncState == AsyncState.Finished) {
               ExecutorPair syncController = presenter.syncController;
               TaskRunnable task = new TaskRunnable(26, presenter, syncEvent);
               syncController.primaryExecutor.execute(task);
            }
            return;
         }
      }

   }
}
