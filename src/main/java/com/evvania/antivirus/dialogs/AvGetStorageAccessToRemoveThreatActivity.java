package com.evvania.antivirus.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentActivity;

import app.core3.ApplicationComponent;

import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatActionExecutor;
import antivirus.dialogs.StorageAccessDialog;
import antivirus.dialogs.StorageAccessHost;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import appcomponent.AppComponentHolder;

import app.di.ComponentHolder;

import app.core.FontResultCallback;

import injection.Injector;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import storage.sdcard.SdCardDocumentResolver;

import storageevents.SdCardAccessChangedEvent;

import threatinfo.ThreatInfoProvider;

/**
 * Asks for a folder grant on the volume that holds the threat file, stores the grant, then deletes
 * or quarantines the threat.
 */
public class AvGetStorageAccessToRemoveThreatActivity extends FragmentActivity implements StorageAccessHost {
    public static final boolean isMarshmallow;
    public SdCardDocumentResolver storageSettings;
    public ThreatActionExecutor threatActionHandler;
    public ThreatInfoProvider threatInfoProvider;
    public DetailedThreatInfo threatInfo;
    public boolean moveToQuarantine = false;

    static {
        boolean marshmallow;
        // Only API 23 uses the in-app dialog shown from onResumeFragments(). API 24 and later start
        // a volume access intent from onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            marshmallow = true;
        } else {
            marshmallow = false;
        }
        isMarshmallow = marshmallow;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10 is the request code passed in onCreate.
        if (requestCode == 10) {
            // -1 is RESULT_OK.
            if (resultCode == -1 && intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(data, DocumentsContract.getTreeDocumentId(data));
                    // A pick that is missing or is not a directory does nothing and leaves the
                    // activity open.
                    if (FontResultCallback.exists(this, documentUri) && "vnd.android.document/directory".equals(FontResultCallback.queryForString(this, documentUri, "mime_type"))) {
                        SdCardDocumentResolver accessManager = this.storageSettings;
                        ContentResolver contentResolver = getContentResolver();
                        accessManager.getClass();
                        String uri = data.toString();
                        HashSet hashSet = accessManager.externalSdUris;
                        Iterator it = hashSet.iterator();
                        // Skip folders already covered by a granted parent; drop granted children of the new folder.
                        while (true) {
                            if (!it.hasNext()) {
                                hashSet.add(uri);
                                // 3 combines the read and write grant flags. Taking a persistable
                                // grant keeps access after this activity ends.
                                contentResolver.takePersistableUriPermission(data, 3);
                                // Saved without an event, then SdCardAccessChangedEvent is posted
                                // explicitly below.
                                accessManager.settings.edit().setExternalSdFolderUriList(hashSet).commitWithoutEvent();
                                SdCardAccessChangedEvent event = SdCardAccessChangedEvent.INSTANCE;
                                ((BaseKesEventRepository) accessManager.listener).postEvent(event);
                                this.threatActionHandler.execute(UserActionInitiatorType.IssuesScreen, this.threatInfo, this.moveToQuarantine ? AvActionType.Quarantine : AvActionType.Delete, null);
                                break;
                            }
                            String existing = (String) it.next();
                            // With .../tree/a granted, picking .../a/b or .../a itself takes no
                            // new grant and runs the threat action.
                            if (existing.length() <= uri.length()) {
                                if (existing.length() < uri.length() ? uri.startsWith(existing) : existing.equals(uri)) {
                                    this.threatActionHandler.execute(UserActionInitiatorType.IssuesScreen, this.threatInfo, this.moveToQuarantine ? AvActionType.Quarantine : AvActionType.Delete, null);
                                    break;
                                }
                            } else if (existing.startsWith(uri)) {
                                // Removed through the iterator to avoid
                                // ConcurrentModificationException, for example .../a/b when .../a
                                // is picked.
                                it.remove();
                            }
                        }
                        finish();
                        return;
                    }
                }
            } else if (!isMarshmallow) {
                // On API 23 a cancelled pick keeps the activity open so the request dialog can
                // stay.
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Fields are injected before super.onCreate, so anything restored there already sees them.
        ComponentHolder.INSTANCE.getClass();
        ApplicationComponent component = AppComponentHolder.getComponent();
        ComponentHolder.INSTANCE.getClass();
        ApplicationComponent component2 = AppComponentHolder.getComponent();
        SdCardDocumentResolver accessManager = (SdCardDocumentResolver) component2.sdCardAccessManagerProvider.get();
        Injector.checkNotNull(accessManager);
        this.storageSettings = accessManager;
        ThreatActionExecutor actionHandler = (ThreatActionExecutor) component2.threatActionHandlerProvider.get();
        Injector.checkNotNull(actionHandler);
        this.threatActionHandler = actionHandler;
        ThreatInfoProvider infoProvider = component.threatInfoProvider();
        Injector.checkNotNull(infoProvider);
        this.threatInfoProvider = infoProvider;
        super.onCreate(bundle);
        DetailedThreatInfo detailedThreatInfo = (DetailedThreatInfo) getIntent().getSerializableExtra("threatInfo");
        this.threatInfo = detailedThreatInfo;
        if (detailedThreatInfo != null) {
            this.moveToQuarantine = getIntent().getBooleanExtra("moveToQuarantine", false);
            // Below API 23 nothing is requested here and the activity stays open.
            if (!isMarshmallow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StorageVolume storageVolume = ((StorageManager) getSystemService(Context.STORAGE_SERVICE)).getStorageVolume(new File(this.threatInfo.getFileFullPath()));
                // With no volume for the threat path, nothing is requested.
                if (storageVolume != null) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Below API 29 the intent comes from createAccessIntent. From 29 on, the platform builds
                    // it.
                    startActivityForResult(sdkInt < 29 ? storageVolume.createAccessIntent(null) : storageVolume.createOpenDocumentTreeIntent(), 10);
                    return;
                }
                return;
            }
            return;
        }
        // The threatInfo extra is required to start this activity.
        throw new IllegalStateException("got null threat info!");
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup keeps a single dialog when w() runs again, for example after recreation.
        if (isMarshmallow && fragmentManager.findFragmentByTag("AV_STORAGE_ACCESS_REQUEST_DIALOG") == null) {
            new StorageAccessDialog().show(fragmentManager, "AV_STORAGE_ACCESS_REQUEST_DIALOG");
        }
    }
}
