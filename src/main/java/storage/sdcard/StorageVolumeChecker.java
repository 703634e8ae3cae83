/*
 * Decides whether a path lies on removable storage and whether such a file exists but cannot be
 * written as it stands. needsSafAccess combines both checks: it is true only from API 23 on, for
 * an existing file that isRemovable accepts and isWritable rejects. isWritable accepts an existing
 * file when the SD-card resolver finds a document for its path or File.canWrite succeeds.
 * isRemovable matches path prefixes before API 24 and asks StorageManager from API 24 on.
 */
package storage.sdcard;

import app.storage.StorageUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;

import app.strings.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class StorageVolumeChecker implements storage.FileAccessChecker {
    public final Context context;
    public final ContentResolver contentResolver;
    /**
     * Absolute path of the primary external storage when it is not removable. It is empty when
     * that directory is null or removable, and isRemovable then excludes nothing.
     */
    public final String externalStoragePath;
    public final WorkProfileInfoProvider managementPolicy;
    public final SdCardDocumentResolver sdCardResolver;

    public StorageVolumeChecker(Context context, SdCardDocumentResolver sdCardResolver, WorkProfileInfoProvider managementPolicy) {
        String primaryPath = "";
        this.context = context;
        this.sdCardResolver = sdCardResolver;
        this.contentResolver = context.getContentResolver();
        this.managementPolicy = managementPolicy;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (!(externalStorageDirectory == null || Environment.isExternalStorageRemovable())) {
            primaryPath = externalStorageDirectory.getAbsolutePath();
        }
        this.externalStoragePath = primaryPath;
    }

    public final boolean isWritable(File file) {
        boolean writable = true;
        // A resolved document counts as writable even when canWrite is false. For example, an
        // existing file with no document and canWrite false gives false, and a missing file gives
        // false either way.
        int i = sdCardResolver.findDocumentFile(file.getAbsolutePath()) == null ? 0 : 1;
        boolean canWrite = file.canWrite();
        if (!file.exists() || (!(i != 0) && !canWrite)) {
            writable = false;
        }
        return writable;
    }

    public final boolean isRemovable(String path) {
        boolean removable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 removability is a prefix match against the paths StorageUtils lists,
            // copied into a new list. The built-in path is removed first, so files on
            // non-removable primary storage are not reported as removable.
            ArrayList<String> arrayList = new ArrayList<>(StorageUtils.loadSdkList());
            String builtInPath = this.externalStoragePath;
            if (StringUtils2.isNotEmpty(builtInPath)) {
                arrayList.remove(builtInPath);
            }
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                if (path.startsWith(it.next())) {
                    return true;
                }
            }
            return false;
        }
        StorageManager storageManager = (StorageManager) this.context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume storageVolume = storageManager.getStorageVolume(new File(path));
        // When StorageManager cannot place the path, the fallback scan over all volumes runs only
        // if a profile-owner admin is present.
        if (storageVolume == null) {
            if (!this.managementPolicy.isProfileOwnerAdminPresent()) {
                return false;
            }
            Iterator<StorageVolume> it2 = storageManager.getStorageVolumes().iterator();
            while (it2.hasNext()) {
                StorageVolume next = it2.next();
                String uuid = next.getUuid();
                // Example: a volume with uuid ABCD-1234 matches /storage/ABCD-1234/DCIM/a.jpg, and
                // that volume's own removable flag becomes the answer. Volumes without a uuid are
                // skipped.
                if (uuid != null && path.startsWith("/storage/" + uuid)) {
                    return next.isRemovable();
                }
            }
            return false;
        }
        if (storageVolume.isRemovable()) {
            removable = true;
        }
        return removable;
    }

    public final boolean needsSafAccess(String path) {
        boolean needed = true;
        File file = new File(path);
        // Any one of these gives false: below API 23, file missing, not on removable storage, or
        // already writable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !file.exists() || !isRemovable(path) || isWritable(file)) {
            needed = false;
        }
        return needed;
    }

}
