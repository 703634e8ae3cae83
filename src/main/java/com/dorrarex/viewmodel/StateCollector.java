/*
 * Flow collector that casts each emitted value to Event2, ignores its contents and asks the view
 * model to show pending admin messages. It finishes at once with Unit and never suspends.
 */
package com.dorrarex.viewmodel;

import kotlin.Unit;

import com.evvania.events.Event2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollector implements FlowCollector {
    public final MainViewModel viewModel;

    public StateCollector(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Event2 event2 = (Event2) obj;
        this.viewModel.showPendingAdminMessages();
        return Unit.INSTANCE;
    }
}
