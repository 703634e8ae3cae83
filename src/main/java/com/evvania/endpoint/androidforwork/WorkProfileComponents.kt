/*
 * Groups the work-profile dependencies into one EndpointMarker value; settings and the profile
 * connector arrive as untyped providers, so callers must cast what those providers return.
 */
package com.evvania.endpoint.androidforwork

import android.content.Context
import com.evvania.kmsshared.reports.ReportEventQueue
import app.featureflags.FeatureFlagChecker
import javax.inject.Provider

class WorkProfileComponents(
    val context: Context,
    val settings: Provider<*>,
    val workProfileConnector: Provider<*>,
    val reports: ReportEventQueue,
    val featureFlagsConfig: FeatureFlagChecker,
    val workProfileEventNotifier: ResetPasswordTokenDispatcher
) : EndpointMarker
