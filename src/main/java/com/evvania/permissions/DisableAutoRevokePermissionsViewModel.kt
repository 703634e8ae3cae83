/*
 * Holds the state of the auto-revoke screen. A button click posts RedirectToSettings. Each resume
 * checks, on the injected dispatcher, whether the interactor reports the app as whitelisted and
 * posts Finish if it does. Coroutines run in a scope owned by this ViewModel and cancelled in
 * onCleared. A failed check is only logged, so the state stays unchanged.
 */
package com.evvania.permissions

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.ViewModel as V_2
import androidx.lifecycle.DefaultLifecycleObserver as e_2
import androidx.lifecycle.LifecycleOwner as t_2
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.log.AppLog as Logger

class DisableAutoRevokePermissionsViewModel @Inject constructor(
    private val autoRevokePermissionsInteractor: AutoRevokePermissionsInteractorImpl,
    dispatcher: CoroutineDispatcher
) : V_2(), e_2 {

    /**
     * The scope is cancelled in onCleared, so pending whitelist checks end with the ViewModel.
     */
    private val viewModelScope = CoroutineScope(dispatcher)
    private val mutableState = D_2<State>()
    val state: D_2<State> = mutableState

    fun onEnableClick() {
        // postValue may be called from any thread; observers receive the value on the main thread.
        mutableState.postValue(State.RedirectToSettings)
    }

    override fun onResume(owner: t_2) {
        viewModelScope.launch {
            runCatching {
                // When the app is not whitelisted nothing is posted and the screen stays open.
                if (autoRevokePermissionsInteractor.isWhiteListed()) {
                    mutableState.postValue(State.Finish)
                }
            }.onFailure {
                Logger.logError(DisableAutoRevokePermissionsViewModel::class.java.simpleName, it)
            }
        }
    }

    override fun onCleared() {
        viewModelScope.cancel()
    }

    override fun onCreate(owner: t_2) {
    }

    override fun onStart(owner: t_2) {
    }

    override fun onPause(owner: t_2) {
    }

    override fun onStop(owner: t_2) {
    }

    override fun onDestroy(owner: t_2) {
    }

    enum class State {
        RedirectToSettings,
        Finish
    }
}
