/*
 * Finds a document URI for a file path on removable storage by testing each tree URI stored in the
 * antivirus settings. The trees are copied into a HashSet once in the constructor, so later
 * settings changes are not seen. findDocumentFile derives a document id from the tree id plus the
 * path's tail. It then checks through the content resolver that the document exists and that its
 * display name matches the file name, and returns the first passing tree as an EventDispatcher
 * holding the context and URI. findTree unpacks that result into a Pair.
 */
package storage.sdcard;

import app.antivirus.EventBus;

import app.core.EventDispatcher;
import app.core.FontResultCallback;

import app.text.AlarmEventUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.Pair;

import com.evvania.kmsshared.settings.AntivirusSectionSettings;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.io.File;
import java.util.HashSet;

public final class SdCardDocumentResolver {
    public final AntivirusSectionSettings settings;
    public final Context context;
    public final EventBus listener;
    public final HashSet<String> externalSdUris;

    public SdCardDocumentResolver(Context context, SettingsProvider settingsProvider, EventBus eventBus) {
        this.context = context;
        this.settings = settingsProvider.getAntivirusSettings();
        this.listener = eventBus;
        this.externalSdUris = new HashSet<>(this.settings.getExternalSdFolderUriList());
    }

    /**
     * Returns the first tree that yields an existing, name-matching document, or null. HashSet
     * iteration order is unspecified, so when several trees match, which one wins is not defined.
     */
    public final EventDispatcher findDocumentFile(String path) {
        EventDispatcher documentFile = null;
        for (String externalSdUri : this.externalSdUris) {
            EventDispatcher innerDocumentFile;
            Uri parse = Uri.parse(externalSdUri);
            if (parse == null) {
                innerDocumentFile = null;
            } else {
                String path2 = parse.getPath();
                // Tree URI paths look like /tree/<documentId>
                String substring = path2.length() > 6 && path2.startsWith("/tree/") ? path2.substring(6) : null;
                if (substring != null) {
                    // Example: tree path /tree/1234-5678:Music gives id 1234-5678:Music, searched
                    // as 1234-5678/Music. In /storage/1234-5678/Music/a.mp3 it is found at 9 and
                    // ends at 24, short of length 30. The tail /a.mp3 is appended, giving
                    // 1234-5678:Music/a.mp3.
                    int lastIndexOf = path.lastIndexOf(substring.replace(':', '/'));
                    String str = path;
                    // The trailing slash lets a volume-root tree id such as 1234-5678: (searched
                    // as 1234-5678/) match a path like /storage/1234-5678 that has no slash at the
                    // end.
                    if (lastIndexOf < 0) {
                        str = path + "/";
                        lastIndexOf = str.lastIndexOf(substring.replace(':', '/'));
                    }
                    if (lastIndexOf < 0) {
                        substring = null;
                    } else if (lastIndexOf + substring.length() != str.length()) {
                        substring = AlarmEventUtils.newBuilder(substring).append(str.substring(lastIndexOf + substring.length())).toString();
                    }
                }
                innerDocumentFile = null;
                if (substring != null) {
                    File file = new File(path);
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(parse, substring);
                    EventDispatcher candidate = new EventDispatcher();
                    candidate.state = this.context;
                    candidate.target = documentUri;
                    ContentResolver contentResolver = this.context.getContentResolver();
                    boolean found = false;
                    Cursor cursor = null;
                    try {
                        cursor = contentResolver.query(documentUri, new String[]{"document_id"}, null, null, null);
                        // A null cursor or any query failure lands in the catch block, is logged,
                        // and counts as not found.
                        if (cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        Log.w("DocumentFile", "Failed query: " + e);
                    } finally {
                        FontResultCallback.closeQuietly(cursor);
                    }
                    // The display-name check rejects a derived id that resolves to a document with
                    // a different name than the file.
                    if (found && FontResultCallback.queryForString(this.context, documentUri, "_display_name").equals(file.getName())) {
                        innerDocumentFile = candidate;
                    }
                }
            }
            // The candidate must also pass FontResultCallback.exists before the loop stops on it.
            if (innerDocumentFile != null && FontResultCallback.exists((Context) innerDocumentFile.state, (Uri) innerDocumentFile.target)) {
                documentFile = innerDocumentFile;
                break;
            }
        }
        return documentFile;
    }

    /**
     * The granted document of the folder at path, as the context and the document URI to create
     * files under, or null when no stored tree reaches that folder.
     */
    public final Pair<Context, Uri> findTree(String path) {
        EventDispatcher document = findDocumentFile(path);
        if (document == null) {
            return null;
        }
        return new Pair<>((Context) document.state, (Uri) document.target);
    }
}
