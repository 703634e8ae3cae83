/*
 * Handles the broadcast sent when a Knox container finishes being created and sets up the MDM side
 * to match the result. On success it enables the Play Store package inside the container and
 * allows moving files into it. It then re-initializes the Knox MDM manager, tells each of its
 * configurators that the container exists, and applies Knox settings. On failure it writes the
 * error code to every registered log sink and passes 25 to the manager's processResultCode.
 */
package com.fenvevel.samsung.communication;

import app.logging.Logger2;

import app.log.LogSink;

import T7.MdmConfigurator;

import mdm.samsung.KnoxMdmManager;
import mdm.samsung.KnoxMdmProvider;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvevel.samsung.kssshared.KSSSubsystemFactory;
import com.evvania.KisMainIntents;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.container.ContainerConfigurationPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.container.RCPPolicy;

import app.visibility.KnoxContainers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * BroadcastReceiver to be notified when the creation of the Knox Container is finished
 */
public class ContainerCreationReceiver extends BroadcastReceiver {
    /**
     * Fetched once, when the receiver is instantiated; the cast assumes the source yields a
     * KnoxMdmProvider.
     */
    public final KnoxMdmProvider subsystem = (KnoxMdmProvider) KisMainIntents.appComponent.knoxMdmProviderSource.get();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both action strings are accepted; any other intent is ignored.
        if ("com.samsung.android.knox.intent.action.CONTAINER_CREATION_STATUS".equals(intent.getAction()) || "com.samsung.knox.container.creation.status".equals(intent.getAction())) {

            // A missing "code" extra gives -1, so it falls to the error branch; zero is treated as
            // an error too, since only positive codes count as success.
            int mResultCode = intent.getIntExtra("code", -1);

            try {
                KnoxMdmManager manager = subsystem.getManager();
                // The containerCreated flag is cleared before either branch runs, whatever the
                // result code.
                manager.containerCreated.set(false);

                if (mResultCode > 0) {
                    allowMarketInContainer(context);

                    // If no container manager is found, only the file-move permission is skipped;
                    // initialization and settings still run.
                    KnoxContainerManager containerManager = KnoxContainers.getContainerManager(context);
                    if (containerManager != null) {
                        RCPPolicy rcpPolicy = containerManager.getRCPPolicy();
                        rcpPolicy.allowMoveFilesToContainer(true);
                    }

                    // Runs before the configurators are notified and before the settings are
                    // applied.
                    manager.initialize(false);

                    // The cast assumes configurators holds MdmConfigurator items; each is notified
                    // in list order.
                    for (MdmConfigurator c : (ArrayList<MdmConfigurator>) manager.configurators) {
                        c.onContainerCreated();
                    }

                    manager.applyKnoxSettings();
                } else {
                    String message = "onReceive(): container creation error, code=" + mResultCode;
                    String tag = Logger2.formatTag("MDM::ContainerCreationReceiver");
                    // The message goes straight to each registered sink with a null throwable, not
                    // through Logger2.error.
                    Iterator iterator = ((Set) Logger2.registry().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).write(tag, message, null);
                    }
                    manager.processResultCode(25);
                }
            } catch (KSSSubsystemFactory.NotInitializedException ex) {
                // Thrown by getManager when the subsystem is not initialized, so nothing else
                // runs, including clearing containerCreated.
                Logger2.error("MDM::ContainerCreationReceiver", ex);
            }
        }
    }

    /**
     * Returns silently without a container manager; otherwise enables the Play Store package and
     * four of its components, then whitelists it in both the application and the install policies.
     */
    public static void allowMarketInContainer(Context context) {
        KnoxContainerManager containerManager = KnoxContainers.getContainerManager(context);
        if (containerManager == null) {
            return;
        }

        final ContainerConfigurationPolicy containerConfPolicy = containerManager.getContainerConfigurationPolicy();
        final ApplicationPolicy appPolicy = containerManager.getApplicationPolicy();

        appPolicy.setEnableApplication("com.android.vending");
        appPolicy.setApplicationComponentState(new ComponentName("com.android.vending", "com.android.vending.MarketWidgetProvider"), true);
        appPolicy.setApplicationComponentState(new ComponentName("com.android.vending", "com.google.android.finsky.widget.consumption.NowPlayingWidgetProvider"), true);
        appPolicy.setApplicationComponentState(new ComponentName("com.android.vending", "com.google.android.finsky.widget.recommendation.RecommendedWidgetProvider"), true);
        appPolicy.setApplicationComponentState(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), true);
        appPolicy.addAppPackageNameToWhiteList("com.android.vending");
        appPolicy.enableAndroidMarket();
        containerConfPolicy.addPackageToInstallWhiteList("com.android.vending");
    }
}
