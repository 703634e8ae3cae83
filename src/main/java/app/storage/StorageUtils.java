/*
 * Static helpers for an SDK's storage and package checks: lazily built executors, checks of the
 * app's declared services and components, a default SMS app lookup, and mapping of file paths to
 * document URIs. resolveDocumentUri canonicalizes /sdcard forms through resolveSdcardPath, splits
 * the path into a volume and a relative path, and matches the volume against storage volumes. It
 * then hands off to findPersistedDocumentUri, which uses getTreeDocumentId to build a URI under
 * the first persisted tree grant that covers the path. Several helpers turn failures into false or
 * null rather than throwing.
 */
package app.storage;

import app.logging.ServiceLocator;

import app.util.Lazy;

import app.core2.CompatHelper;
import app.core2.MultiViewHelper;
import app.core2.SupplierAdapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.Telephony;

import com.norsavia.SdkService;
import com.norsavia.impl.NorsaViaImpl;

import app.ui.StorageHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public abstract class StorageUtils {
    /**
     * getScheduledExecutor casts what this yields to ScheduledExecutorService, and getExecutor
     * casts lazyExecutorC's result to ExecutorService.
     */
    public static final Lazy lazyExecutorA =
        new Lazy(new MultiViewHelper(2)::createScheduledExecutor);
    public static final Lazy lazyExecutorB =
        new Lazy(new CompatHelper(2));
    public static final Lazy lazyExecutorC =
        new Lazy(new SupplierAdapter(2)::createExecutor);

    public static boolean hasSdkService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(context, SdkService.class);
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        // An explicit intent to SdkService resolves only when the app declares that service, so
        // this is true when the service is present in the package.
        return packageManager.queryIntentServices(intent, flags).size() > 0;
    }

    /**
     * Whether the document behind the URI exists: the provider answers a query for it with a row.
     */
    public static boolean isDocumentAvailable(ContentResolver contentResolver, Uri uri) {
        // A null cursor, an empty result or any exception all count as unavailable;
        // try-with-resources closes the cursor.
        try (Cursor cursor = contentResolver.query(uri, new String[]{"document_id"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isDirectory(ContentResolver contentResolver,
                                      Uri uri) {
        String type = null;
        try (Cursor cursor = contentResolver.query(uri,
                                                   new String[]{
                                                       "mime_type"
                                                   },
                                                   null,
                                                   null,
                                                   null)) {
            // A null cursor, no row or a null MIME type all leave type null, which gives false.
            if (null == cursor) {
                return false;
            }
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    type = cursor.getString(0);
                }
            }
        }
        catch (Exception ex) {
            // a failure while closing keeps the type already read
        }
        // This string is the MIME type the documents provider contract uses for directories.
        return "vnd.android.document/directory".equals(type);
    }

    public static boolean isDefaultSmsPackage(final Context context,
                                              final String targetPackage) {
        // Makes up to 5 attempts with 500 ms pauses, so the wait is at most about 2.5 seconds
        // before it gives up with false.
        for (int retry = 0; retry < 5; retry++) {
            try {
                String defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
                // A null default package, meaning none is set, never matches.
                return defaultPackage != null && defaultPackage.equals(targetPackage);
            }
            catch (RuntimeException ex) {
                // only a plain RuntimeException is treated as transient and retried
                if (ex.getClass().equals(RuntimeException.class)) {
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException ignored) {
                    }
                    continue;
                }
                // Subclasses of RuntimeException, such as SecurityException, are taken as final
                // and answered with false.
                return false;
            }
            catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    public static String getTreeDocumentId(final Uri treeUri) {
        try {
            // From API 24 the URI is checked with isTreeUri first; on older releases a non-tree
            // URI is left to throw IllegalArgumentException, which becomes null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (DocumentsContract.isTreeUri(treeUri)) {
                    return DocumentsContract.getTreeDocumentId(treeUri);
                }
                return null;
            }
            return DocumentsContract.getTreeDocumentId(treeUri);
        }
        catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static Uri resolveDocumentUri(Context context,
                                         String filePath) {
        if (null == filePath || filePath.isEmpty()) {
            return null;
        }
        String normalizedPath = resolveSdcardPath(filePath);
        // locate the first three '/' characters
        int lastPos = -1;
        int previousPos = -1;
        int slashCount = 0;
        while (slashCount < 3) {
            int slashIndex = normalizedPath.indexOf(0x2f, lastPos + 1);
            if (slashIndex < 0) {
                break;
            }
            slashCount++;
            previousPos = lastPos;
            lastPos = slashIndex;
        }
        String[] volumeAndPath = null;
        if (slashCount == 3) {
            // the segment between the second and third '/' names the volume
            String volumeId = normalizedPath.substring(previousPos + 1, lastPos);
            int pathStart = lastPos;
            if (volumeId.equals("emulated")) {
                // skip the user segment after "emulated"
                pathStart = normalizedPath.indexOf(0x2f, lastPos + 1);
            }
            String relativePath = pathStart >= 0
                ? normalizedPath.substring(pathStart + 1)
                : "";
            volumeAndPath = new String[]{
                volumeId,
                relativePath
            };
        }
        else if (2 == slashCount) {
            // With only two slashes, as in "/storage/1234-5678", the text after the last slash is
            // the volume and the path is empty; fewer slashes give null.
            volumeAndPath = new String[]{
                normalizedPath.substring(lastPos + 1),
                ""
            };
        }
        if (volumeAndPath == null) {
            return null;
        }
        String volumeName = volumeAndPath[0];
        String relativePath = volumeAndPath[1];
        if (0 >= volumeName.length()) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        List<UriPermission> persistedPermissions = contentResolver.getPersistedUriPermissions();
        // Without any persisted grant no document URI can be built, so it returns null before
        // consulting the storage volumes.
        if (persistedPermissions.isEmpty()) {
            return null;
        }
        String lowerVolume = volumeName.toLowerCase(Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager storageManager = (StorageManager) ServiceLocator.getService(context);
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            // Volumes are checked in list order, each first by UUID (case-insensitively) and then
            // as the primary volume for "emulated"; the first hit decides, and no hit gives null.
            for (StorageVolume volume : volumes) {
                String uuid = volume.getUuid();
                String lowerUuid = uuid != null ? uuid.toLowerCase(Locale.getDefault()) : null;
                if (lowerUuid != null && lowerUuid.equals(lowerVolume)) {
                    return findPersistedDocumentUri(persistedPermissions, lowerUuid, relativePath);
                }
                if (volume.isPrimary() && lowerVolume.equals("emulated")) {
                    return findPersistedDocumentUri(persistedPermissions, "primary", relativePath);
                }
            }
            return null;
        }
        else if (normalizedPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return null;
        }
        return findPersistedDocumentUri(persistedPermissions, lowerVolume, relativePath);
    }

    public static boolean allNamesMatch(List targetClasses,
                                        PackageItemInfo[] items) {
        // Counts target classes whose name appears in no item; the result is true only when none
        // are missing, so an empty list gives true.
        int matchCount = 0;
        for (Class<?> targetClass : (List<Class<?>>) targetClasses) {
            String name = targetClass.getName();
            boolean found = false;
            for (PackageItemInfo item : items) {
                if (name.equals(item.name)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                matchCount++;
            }
        }
        return 0 == matchCount;
    }

    /**
     * Whether every named component (by class name) is among the declared ones.
     */
    public static boolean checkComponents(Set<String> names, PackageItemInfo[] items) {
        // Stops at the first missing name; an empty set gives true.
        for (String name : names) {
            boolean found = false;
            for (PackageItemInfo item : items) {
                if (name.equals(item.name)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * volumeId must already be lowercase, since only the grant's volume is lowercased before
     * comparing; grants are tried in list order and the first match wins.
     */
    public static Uri findPersistedDocumentUri(List<UriPermission> persistedPermissions, String volumeId, String relativePath) {
        Iterator<UriPermission> iter = persistedPermissions.iterator();
        while (iter.hasNext()) {
            Uri permUri = iter.next().getUri();
            String treeDocId = getTreeDocumentId(permUri);
            if (treeDocId == null)
                continue;
            // tree document ids have the form "<volume>:<path>"
            String[] parts;
            int colonPos = treeDocId.indexOf(0x3a);
            if (colonPos > 0) {
                parts = new String[]{
                    treeDocId.substring(0, colonPos),
                    treeDocId.substring(colonPos + 1)
                };
            }
            else {
                parts = new String[]{
                    treeDocId,
                    ""
                };
            }
            String treeVolume = parts[0];
            String treePath = parts[1];
            // Non-tree URIs and grants for other volumes are skipped.
            if (treeVolume.isEmpty() || !treeVolume.toLowerCase(Locale.getDefault()).equals(volumeId))
                continue;

            if (!treePath.isEmpty()) {
                // A tree with a path covers the document only when the relative path starts with
                // it: tree "primary:DCIM" and path "DCIM/a.jpg" give document id
                // "primary:DCIM/a.jpg".
                if (relativePath.startsWith(treePath)) {
                    String docIdToFind = treeVolume + ":" + relativePath;
                    Uri docUri = DocumentsContract.buildDocumentUriUsingTree(permUri, docIdToFind);
                    return docUri;
                }
                else {
                    continue;
                }
            }

            // A tree with an empty path is a whole-volume grant and covers any relative path.
            String docIdToFind = treeVolume + ":" + relativePath;
            Uri docUri = DocumentsContract.buildDocumentUriUsingTree(permUri, docIdToFind);
            return docUri;
        }
        return null;
    }

    public static String resolveSdcardPath(String path) {
        // getCanonicalPath resolves symbolic links and "." or ".." parts, so a link is replaced by
        // its target path; on IOException the input comes back unchanged.
        if (path.startsWith("/sdcard") || path.startsWith("/mnt/sdcard")) {
            try {
                File file = new File(path);
                path = file.getCanonicalPath();
            }
            catch (IOException e) {
            }
        }
        return path;
    }

    /** The shared pool for the SDK's background work, made on first use. */
    public static ExecutorService getExecutor() {
        return (ExecutorService) lazyExecutorC.get();
    }

    /**
     * Built through lazyExecutorA on first call, as in getExecutor.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        return (ScheduledExecutorService) lazyExecutorA.get();
    }

    public static ArrayList<String> loadSdkList() {
        // Uses the context held by the NorsaViaImpl singleton.
        return StorageHelpers.toArrayList(NorsaViaImpl.getInstance().context);
    }

}
