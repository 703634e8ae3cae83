/*
 * Shows a dialog-themed screen that follows a running antivirus database update through events,
 * then switches to a result view. While downloading, onEvent updates the server text and the
 * progress bar. On success, failure or bases that are already current it calls showResult, which
 * clears the one-way downloading flag, swaps the visible layouts, and shows the database date and
 * size only after a successful update. A missing connection instead opens
 * InternetConnectionRequiredActivity, whose result either restarts an on-demand update or ends in
 * the failure view. The close button cancels the current update while still downloading, then
 * unregisters and finishes.
 */
package com.evvania.updater.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.VirusDbInfo;
import com.evvania.R;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import unnamed.AppContext;
import unnamed.Event2;
import unnamed.EventListener;

public class UpdateActivity extends KMSBaseActivity implements View.OnClickListener, EventListener {

    // controls
    private Button closeButton;
    private View downloadingLayout;
    private View completeLayout;
    private TextView titleText;
    private TextView serverText;
    private TextView basesDateText;
    private TextView basesSizeText;
    private View basesInfoLayout;
    private ProgressBar progressBar;
    private TextView resultText;

    /**
     * Starts true and is set false only in showResult; it picks the title text and decides whether
     * closing cancels the update.
     */
    private boolean downloading = true;

    private boolean updateRequested = false;

    @Override
    public final void onEvent(Event2 event) {
        // Every delivered event is cast to AntivirusEvent, so only events of that type may reach
        // this listener; event types not handled below are ignored.
        switch (((AntivirusEvent) event).eventType) {
            case BasesUpdateServerSelected:
                serverText.setText(((AntivirusEvent)event).getBasesUpdateServerUrl());
                break;

            case BasesUpdateProgressChanged:
                progressBar.setProgress(((AntivirusEvent)event).getBasesUpdateProgress());
                break;

            case BasesUpdated:
                // Обновление завершилось успешно
                showResult(true);
                break;

            // Each failure case sets the result message before showing the result view, except
            // NoInternet, which leaves the downloading view up while the connection screen is
            // open.
            case BasesUpdateFailed: {
                switch (((AntivirusEvent)event).getBasesUpdateError()) {
                    case IncorrectDate:
                        resultText.setText(R.string.str_updater_progress_err_date_incorrect);
                        showResult(false);
                        break;

                    case NoInternet:
                        resultText.setText(R.string.str_updater_failed_no_connection);
                        Intent intent = new Intent(this, InternetConnectionRequiredActivity.class);
                        intent.putExtra("com_evvania_connection_error_str", getString(R.string.str_dbupdate_internet_connection));
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;

                    default: // Ошибка обновления
                        resultText.setText(R.string.str_updater_progress_err_failed);
                        showResult(false);
                        break;
                }
                break;
            }

            case BasesAlreadyLatest: // Обновлений нет
                resultText.setText(R.string.str_updater_progress_err_no_new_bases);
                showResult(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // The theme is set before super.onCreate so that the dialog style applies to the window
        // and to the views created from here on.
        setTheme(R.style.KTSDialog);

        super.onCreate(icicle);
       
        initContentView(R.layout.update_kts, 0);
        
        // create controls
        closeButton = (Button) findViewById(R.id.Button01);
        closeButton.setOnClickListener(this);
        
        downloadingLayout = findViewById(R.id.layout_downloading);
        completeLayout = findViewById(R.id.layout_complete);
        
        titleText = (TextView) findViewById(R.id.title1);
        
        serverText = (TextView) findViewById(R.id.update_server);
        
        basesInfoLayout = findViewById(R.id.bases_info);
        basesDateText = (TextView) findViewById(R.id.bases_date);
        basesSizeText = (TextView) findViewById(R.id.bases_size);
        
        progressBar = (ProgressBar) findViewById(R.id.updater_progress);
        
        resultText = (TextView) findViewById(R.id.updater_result);
        
        
        // controls initialized 

        titleText.setText(downloading ? R.string.str_updater_progress_downloading_title : R.string.str_updater_progress_complete_title);
        // Registration comes after every view is looked up, so no handled event meets an
        // unassigned field.
        AppContext.getComponents().register(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            // Any result other than cancel restarts the update on demand and keeps this screen in
            // its downloading state for the new run's events; a cancel ends in the failure layout
            // without base info.
            if (resultCode != Activity.RESULT_CANCELED) {
                ((KMSApplication)getApplication()).runAntivirusUpdate(true, null,
                        AntivirusUpdateReason.OnDemand);
            } else {
                showResult(false);
            }
        }
    }

    /**
     * Clears downloading before the title is set so that the ternary picks the complete title; the
     * flag never returns to true, so a later close no longer cancels an update.
     */
    private void showResult(final boolean showVirusBaseInfo) {
        downloading = false;
        ((ImageView) findViewById(R.id.ImageView01)).setImageResource(R.drawable.ico_update_complete_30);
        completeLayout.setVisibility(View.VISIBLE);
        downloadingLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setText(downloading ? R.string.str_updater_progress_downloading_title : R.string.str_updater_progress_complete_title);

        if (showVirusBaseInfo) {
            showVirusBaseInfo();
        }
        else {
            basesInfoLayout.setVisibility(View.INVISIBLE);
        }

        closeButton.setText(R.string.str_updater_progress_close_btn);
    }

    private void showVirusBaseInfo() {
        // Reads the database info from the antivirus singleton at display time, so the date and
        // size shown are the ones held when the result appears.
        final VirusDbInfo virusDbInfo = AntivirusInstance.getInstance().getVirusDbInfo();
        basesDateText.setText(DateUtils.formatDateTime(
                UpdateActivity.this, Utils.toTimeMillis(virusDbInfo), DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        basesSizeText.setText(Formatter.formatFileSize(getApplicationContext(), virusDbInfo.mSize));
    }
    
    @Override
    protected void onDestroy() {
        AppContext.getComponents().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // While still downloading, closing cancels the running update first; after a result it
        // just closes.
        if (v == closeButton) {
            if (downloading) {
                ((KMSApplication)getApplication()).getAntiVirusUpdater().basesUpdater.get().cancelCurrentUpdate();
            } 
            
            AppContext.getComponents().unregister(this);
            finish();
        }
    }
    
}
