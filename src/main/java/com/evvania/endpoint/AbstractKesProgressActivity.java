/*
 * Shows administration sync progress in a dialog-styled activity. onCreate builds the dialog
 * layout with a close button, a title, a status line and a progress bar, then restores them from
 * saved state. onStart calls the subclass's startSync once, guarded by isStarted. While syncing,
 * the subclass drives the screen through updateProgress, showError and updateTitle, and
 * onConnectionRequired either starts sync again or shows failure. onSaveInstanceState writes
 * title, status, progress and bar visibility under the same keys onCreate reads, so recreation
 * keeps the screen as it was and does not start sync a second time.
 */
package com.evvania.endpoint;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import antivirus.dialogs.ConnectionCallback;

import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.flow.AsyncState;

@Deprecated
public abstract class AbstractKesProgressActivity extends BaseAppCompatActivity implements ConnectionCallback {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set after the first startSync in onStart and kept across recreation through saved state, so
     * a restored activity does not start a second sync.
     */
    public boolean isStarted;
    public TextView statusView;
    public TextView titleView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        configureWindow();

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.alert_dialog);

        ViewGroup content = findViewById(ViewIds.dialog_custom);
        getLayoutInflater().inflate(LayoutIds.kes_progress_layout, content);

        Button btn = findViewById(ViewIds.dialog_neutral_button);
        btn.setText(StringResourceIds.kis_close);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new ClickHandler(this, 3));

        titleView = findViewById(ViewIds.dialog_title_text_textview);
        titleView.setText(StringResourceIds.str_sync_dial_title_inprogress);

        statusView = findViewById(ViewIds.dialog_content_message_textview);
        statusView.setText(String.format(getString(StringResourceIds.str_sync_dial_sync_status_title), getString(StringResourceIds.str_sync_status_init)));

        progressBar = findViewById(ViewIds.updater_progress);
        // Progress values are on a 0 to 100 scale, so updateProgress with 50 shows the bar half
        // full.
        progressBar.setMax(100);

        // Replaces the generic in-progress title set a few lines above with the subclass's own
        // text.
        titleView.setText(getInProgressTitle());

        // Null on a first launch. On recreation the saved values override the defaults set above,
        // which is why this block runs last.
        if (savedInstanceState != null) {
            isStarted = savedInstanceState.getBoolean("isStarted");
            boolean progVis = savedInstanceState.getBoolean("lastProgressVisible");
            if (progVis) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(savedInstanceState.getInt("lastProgress"));
            } else
                progressBar.setVisibility(View.GONE);

            statusView.setText(savedInstanceState.getString("lastStatus"));
            titleView.setText(savedInstanceState.getString("lastTitle"));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isStarted", isStarted);
        outState.putBoolean("lastProgressVisible", progressBar.getVisibility() == View.VISIBLE);
        outState.putInt("lastProgress", progressBar.getProgress());
        outState.putString("lastStatus", statusView.getText().toString());
        outState.putString("lastTitle", titleView.getText().toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The flag is set only after startSync returns, so onStart starts sync just once for this
        // activity and its recreations.
        if (!isStarted) {
            startSync();
            isStarted = true;
        }
    }

    public abstract String getInProgressTitle();

    public abstract int getSuccessTitleResId();

    public abstract int getFailureTitleResId();

    public abstract void startSync();

    /**
     * A statusResId of 0 leaves the status text as it is, so updateProgress(0, 40) only moves the
     * bar to 40. Every call makes the bar visible again.
     */
    public final void updateProgress(int statusResId, int progress) {
        if (statusResId != 0)
            statusView.setText(String.format(getString(StringResourceIds.str_sync_dial_sync_status_title), getString(statusResId)));
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the throwable into an ErrorCode, puts that code's message into the failed-status text,
     * switches to the failure title and hides the bar.
     */
    public final void showError(Throwable throwable) {
        ErrorCode code = ErrorCode.fromException(throwable);
        String message = code.getErrorMessage();
        statusView.setText(getString(StringResourceIds.str_sync_status_failed, message));

        titleView.setText(getFailureTitleResId());

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Maps Idle, Connecting and Shutdown to status texts and every other state to 0, which
     * updateProgress treats as keeping the current status.
     */
    public int getStatusTextResId(AsyncState progressState) {
        switch (progressState) {
            case Idle:
                return StringResourceIds.str_sync_status_init;
            case Connecting:
                return StringResourceIds.str_sync_status_connecting;
            case Shutdown:
                return StringResourceIds.str_sync_status_shutdown;
            default:
                return 0;
        }
    }

    /**
     * In case of successful finish, set title to "success".
     * In case of unsuccessful finish set title to "failure" and set progress to 0.
     */
    public final void updateTitle(boolean isSuccess) {
        if (isSuccess) {
            titleView.setText(getSuccessTitleResId());
        } else {
            titleView.setText(getFailureTitleResId());
            // updateProgress makes the bar visible, so it must run before the next line hides it;
            // it also sets the status to the sync error text and the progress to 0.
            updateProgress(StringResourceIds.str_libadminkit_error_sync_status_error, 0);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onConnectionRequired(ConnectionRequiredReason reason, int connectionId) {
        if (reason == ConnectionRequiredReason.Synchronization) {
            // A nonzero connection id starts sync again, and 0 puts the screen into the failure
            // state. Other reasons are ignored.
            if (connectionId != 0) {
                startSync();
            } else {
                updateTitle(false);
            }
        }
    }

}
