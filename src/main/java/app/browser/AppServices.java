/*
 * Builds and holds the shared collaborators that browser code reaches through one object. It
 * creates a single-thread executor and passes it to the task runner, along with the blocked-page
 * server and settings. From the application context it also builds a main-thread Handler, the
 * proxy info, a dispatcher over that proxy info and the store, a registry seeded with the context,
 * and a counter. Every field is final and is set once in the constructor.
 */
package app.browser;

import accessibility2.ComponentHolder;
import app.daldavik.BlockedPageServer;
import app.core.MultiPurposeHolder;
import app.install.V3SettingsTransform;
import app.issue.IssueCardHelper;
import app.proxy.ProxyConfig;
import app.support.DelegatingAdapter;

import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServices {
    public final V3SettingsTransform config;
    public final Context context;
    public final ComponentHolder dispatcher;
    public final ExecutorService executor;
    public final Handler mainHandler;
    public final MultiPurposeHolder registry;
    public final DelegatingAdapter store;
    public final ProxyConfig sourceInfo;
    public final IssueCardHelper counter;
    public final ComponentHolder taskRunner;

    public AppServices(Context applicationContext, DelegatingAdapter store, BlockedPageServer blockedPageServer, V3SettingsTransform config) {
        // A single thread means tasks given to the task runner run one at a time, in the order
        // they were submitted.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        this.executor = newSingleThreadExecutor;
        this.context = applicationContext;
        this.store = store;
        this.config = config;

        ComponentHolder runner = new ComponentHolder(blockedPageServer, newSingleThreadExecutor, config);
        this.taskRunner = runner;
        this.sourceInfo = ProxyConfig.create(applicationContext);
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        this.mainHandler = new Handler(applicationContext.getMainLooper());
        // Reads sourceInfo, so this line must stay after ProxyConfig.create.
        this.dispatcher = new ComponentHolder(this.sourceInfo, store, 3);
        MultiPurposeHolder holder = new MultiPurposeHolder();
        // The registry starts with an empty HashSet as its secondary value and the application
        // context as its primary.
        holder.setSecondary(new HashSet<>());
        holder.setPrimary(applicationContext);
        this.registry = holder;
        this.counter = new IssueCardHelper(3);
    }
}
