package com.fenvevel.remotecontrol

import com.evvania.endpoint.EndpointLicenseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Checks the endpoint state up to five times, five seconds apart, while the scope is active
internal suspend fun RemoteControlFacadeImpl.sendRdpResultLoop(scope: CoroutineScope) {
        // The state is read once before the loop, so every pass checks this same object and never
        // a fresh one.
        var licenseState = endpointStateProvider.get()
	    var i = 0
	    while (scope.isActive && i < 5) {
	        with(licenseState as EndpointLicenseState) {
        	    if (!isSending) {
		            licenseState.setSending(true)
		        }
	        }
	        i = i + 1
	        delay(5000)
	    }
    }
