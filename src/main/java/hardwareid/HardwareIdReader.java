/*
 * Holds a Context and serves two jobs. As an EmojiCompat metadata loader, it hands loading to a
 * TaskRunnable on a background thread. It also resolves a device hardware id from an ordered list
 * of candidate sources. For that lookup, HardwareIds.resolveHardwareId returns a source and value
 * pair, which is wrapped into a HardwareId.
 */
package hardwareid;

import app.dispatch2.TaskRunnable;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoader;

import android.content.Context;
import android.util.Pair;

import app.hwid.HardwareId;

import com.dorrarex.components.utils.SharedUtils;

import device.id.HardwareIds;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HardwareIdReader implements MetadataRepoLoader {

    public final Context context;

    public HardwareIdReader(int kind, Context context) {
        // Kind 1 holds on to the application context instead of the given one
        switch (kind) {
            case 1:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
                return;
        }
    }

    @Override
    public void load(MetadataRepoLoaderCallback callback) {
        ThreadFactory threadFactory = runnable -> new Thread(runnable, "EmojiCompatInitializer");
        // The pool has no core threads and at most one worker, created on demand and ended after
        // 15 seconds idle. Queued work runs one task at a time off the caller's thread.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L,
                TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task gets this loader, the constant 10, the EmojiCompat callback and the executor it
        // runs on.
        threadPoolExecutor.execute(new TaskRunnable(this, 10, callback, threadPoolExecutor));
    }

    public HardwareId queryHardwareId(final List<SharedUtils.HardwareIdSource> list) {
        // The casts expect the pair's first element to be a HardwareIdSource and its second to be
        // the id string.
        final Pair pair = HardwareIds.resolveHardwareId(this.context, (List) list);
        return new HardwareId((SharedUtils.HardwareIdSource) pair.first, (String) pair.second);
    }
}
