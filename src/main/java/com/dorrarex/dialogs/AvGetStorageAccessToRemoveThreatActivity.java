/*
 * Asks the user for access to the storage folder that holds a detected threat file, records the
 * granted folder, and then deletes or quarantines the threat. onCreate takes its dependencies from
 * the application component and reads the threat info and quarantine flag from the intent. On
 * versions other than API 23 it then starts a system access request with code 10; on API 23,
 * onResumeFragments shows a storage-access dialog instead. onActivityResult checks the returned
 * tree URI and merges it into the resolver's stored folder set. It then takes persistable
 * permission, saves settings, posts an event, runs the threat action and finishes.
 */
package com.dorrarex.dialogs;

import app.core.FontResultCallback;

import antivirus.dialogs.StorageAccessHost;
import antivirus.dialogs.StorageAccessDialog;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorrarex.components.appevents.AppEvent;
import app.core3.ApplicationComponent;
import app.storage.observer.JobTriggers;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import storage.sdcard.SdCardDocumentResolver;

import app.silentmode.SilentModeInteractor;

public class AvGetStorageAccessToRemoveThreatActivity extends FragmentActivity implements StorageAccessHost {

    /**
     * True only on API 23 exactly, and selects the dialog path over the system access request.
     */
    public static final boolean IS_API_23 = Build.VERSION.SDK_INT == Build.VERSION_CODES.M;

    public SilentModeInteractor silentModeInteractor;

    public ThreatActionExecutor threatActionExecutor;

    public SdCardDocumentResolver sdCardDocumentResolver;

    public DetailedThreatInfo threatInfo;

    /**
     * Picks quarantine over deletion for the threat action and is false when the intent lacks the
     * extra.
     */
    public boolean moveToQuarantine;

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The tag lookup keeps a second dialog from being stacked each time fragments resume, for
        // example after the user returns from another screen.
        if (IS_API_23 && supportFragmentManager.findFragmentByTag("AV_STORAGE_ACCESS_REQUEST_DIALOG") == null) {
            new StorageAccessDialog().show(supportFragmentManager, "AV_STORAGE_ACCESS_REQUEST_DIALOG");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 matches the request started in onCreate, and any other code goes to the
        // superclass.
        if (requestCode == 10) {
            // On cancel, API 23 stays open with its dialog, and other versions finish.
            if (resultCode != RESULT_OK || data == null) {
                if (IS_API_23) {
                    return;
                }
                finish();
                return;
            }
            Uri data2 = data.getData();
            // A result without a URI is ignored and the activity stays open.
            if (data2 == null) {
                return;
            }
            // Turns the tree URI into the document URI of its root so that its type can be
            // queried.
            Uri uriBuildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(data2, DocumentsContract.getTreeDocumentId(data2));
            // Only a document whose MIME type is a directory is accepted, and anything else
            // returns without finishing.
            if (!FontResultCallback.isDocumentUri(this, uriBuildDocumentUriUsingTree) || !"vnd.android.document/directory".equals(FontResultCallback.queryString(this, uriBuildDocumentUriUsingTree, "mime_type"))) {
                return;
            }
            SdCardDocumentResolver sdCardDocumentResolver = this.sdCardDocumentResolver;
            ContentResolver contentResolver = getContentResolver();
            // Calling getClass here throws NullPointerException if the resolver was not injected.
            sdCardDocumentResolver.getClass();
            // Folders are compared as URI strings by prefix, so a longer stored string that starts
            // with the new one counts as a subfolder.
            String string = data2.toString();
            HashSet hashSet = sdCardDocumentResolver.externalSdUris;
            Iterator it = hashSet.iterator();
            while (true) {
                if (!it.hasNext()) {
                    hashSet.add(string);
                    // Flag 3 combines read (1) and write (2) grants, which persist so later file
                    // operations can use the tree without asking again.
                    contentResolver.takePersistableUriPermission(data2, 3);
                    // Saves the whole set, including any subfolders removed earlier in the loop.
                    sdCardDocumentResolver.settings.edit().setExternalSdFolderUriList(hashSet).commitWithoutEvent();
                    AppEvent event = AntivirusEventType.ModifyAccessRightsGranted.newEvent();
                    ((BaseKesEventRepository) sdCardDocumentResolver.listener).postEvent(event);
                    this.threatActionExecutor.execute(UserActionInitiatorType.IssuesScreen, this.threatInfo, this.moveToQuarantine ? AvActionType.Quarantine : AvActionType.Delete, null);
                    break;
                }
                // Example: stored …/A/B with new …/A removes …/A/B and saves …/A. Stored …/A with
                // new …/A/B, or an equal URI, saves nothing and runs the threat action.
                String str = (String) it.next();
                // Drop stored subfolders of the new folder; stop if the folder is already covered
                if (str.length() > string.length()) {
                    if (str.startsWith(string)) {
                        it.remove();
                    }
                } else if (str.length() < string.length() ? string.startsWith(str) : str.equals(string)) {
                    this.threatActionExecutor.execute(UserActionInitiatorType.IssuesScreen, this.threatInfo, this.moveToQuarantine ? AvActionType.Quarantine : AvActionType.Delete, null);
                    break;
                }
            }
            // Reached whether the folder was newly stored or already covered by a stored one.
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        this.sdCardDocumentResolver = (SdCardDocumentResolver) applicationComponent.sdCardDocumentResolverProvider.get();
        this.threatActionExecutor = (ThreatActionExecutor) applicationComponent.threatActionExecutorProvider.get();
        this.silentModeInteractor = (SilentModeInteractor) applicationComponent.silentModeInteractorProvider.get();
        super.onCreate(savedInstanceState);
        DetailedThreatInfo detailedThreatInfo = (DetailedThreatInfo) getIntent().getSerializableExtra("threatInfo");
        this.threatInfo = detailedThreatInfo;
        // A missing threat extra is fatal because both later paths need the file path and the
        // threat itself.
        if (detailedThreatInfo == null) {
            throw new IllegalStateException("got null threat info!");
        }
        this.moveToQuarantine = getIntent().getBooleanExtra("moveToQuarantine", false);
        // On API 23 the access request starts from the dialog shown in onResumeFragments.
        if (IS_API_23) {
            return;
        }
        StorageVolume storageVolume = ((StorageManager) getSystemService(STORAGE_SERVICE)).getStorageVolume(new File(this.threatInfo.getFileFullPath()));
        // If no volume contains the file, nothing is launched and the activity stays open without
        // a request.
        if (storageVolume != null) {
            // Below Android Q the intent comes from JobTriggers; from Q on, the volume's own
            // open-document-tree intent is used.
            startActivityForResult(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? JobTriggers.createAccessIntent(storageVolume) : storageVolume.createOpenDocumentTreeIntent(), 10);
        }
    }
}
