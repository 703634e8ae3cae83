package app.logging;

import android.content.Context;

import app.install.PackageChangeTask;
import app.storage.StorageUtils;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;

import java.io.File;
import java.util.EnumMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import packagelist.PackageList;

/**
 * The package lists kept per installation state, each with the file it is saved to, and the
 * listeners told of package changes. Callers lock this object while they change a list.
 */
public final class StateCache {
    public final int kind;
    public final Context context;
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private final EnumMap<PackageState, Store> stores = new EnumMap<>(PackageState.class);

    public StateCache(int kind, Context context) {
        this.kind = kind;
        this.context = context.getApplicationContext();
    }

    public synchronized Store getStore(PackageState state) {
        Store store = stores.get(state);
        if (store == null) {
            File file = new File(context.getFilesDir(), "packages_" + state.name().toLowerCase(Locale.ROOT) + ".lst");
            store = new Store(new PackageList(), file);
            stores.put(state, store);
        }
        return store;
    }

    /**
     * Handles the change on the background executor: the package is checked and the lists are
     * brought up to date.
     */
    public void onPackageChanged(String packageName, PackageState state) {
        StorageUtils.getScheduledExecutor().submit(new PackageChangeTask(context, packageName, state, true, this, listeners));
    }

    public static final class Store {
        public final PackageList list;
        public final File file;

        Store(PackageList list, File file) {
            this.list = list;
            this.file = file;
        }
    }
}
