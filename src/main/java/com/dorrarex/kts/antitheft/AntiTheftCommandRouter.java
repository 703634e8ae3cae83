package com.dorrarex.kts.antitheft;

import android.content.Context;

import com.evvania.kmsshared.ConnectionStateHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the anti-theft commands of the administration server and runs them, one at a time,
 * through the persisted command queue.
 */
public final class AntiTheftCommandRouter {
    public final ApkInstallerImpl commandQueue;

    public AntiTheftCommandRouter(Context context, ConnectionStateHolder connectionStateHolder,
                                  CommandDependencies dependencies) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.commandQueue = new AntiThiefCommandQueue(context, context.getFilesDir(), executor,
                dependencies, connectionStateHolder);
        // commands left from before a restart run again
        executor.execute(commandQueue);
    }
}
