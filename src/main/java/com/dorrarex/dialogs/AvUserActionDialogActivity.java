package com.dorrarex.dialogs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import antivirus.dialogs.ThreatActionDialog;
import antivirus.dialogs.ThreatActionHost;
import antivirus.dialogs.ThreatActionRequest;
import app.antivirus.StatefulPayload;
import app.antivirus.ThreatActionListener;

import device.id.HardwareIds;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the user what to do with each threat that waits for a decision, one dialog at a time, in
 * the order they were queued in {@link #pendingDialogs}. A notification button can pass the
 * decision in the start intent instead. Deleting an application goes through the uninstall
 * screen; the decision then follows from whether the package is still installed.
 */
public class AvUserActionDialogActivity extends FragmentActivity implements ThreatActionHost {
    private static final String DIALOG_TAG = "AV_USER_ACTION_DIALOG";
    private static final String EXTRA_ACTION_TYPE = "AV_ACTION_TYPE_EXTRA";
    private static final int REQUEST_REMOVE_APP = 13;
    /** NEW_TASK | SINGLE_TOP | CLEAR_TOP | EXCLUDE_FROM_RECENTS */
    private static final int START_FLAGS = 880803840;

    /** Requests waiting for the user; guarded by the class lock where checked and changed together. */
    public static final Queue<ThreatActionRequest> pendingDialogs = new ConcurrentLinkedQueue<>();

    private static final AtomicBoolean visible = new AtomicBoolean(false);

    /** Opens the dialog when a request waits and the dialog is not already in front. */
    public static synchronized void showPendingDialog(Context context) {
        if (!pendingDialogs.isEmpty() && !visible.get()) {
            context.startActivity(new Intent(context, AvUserActionDialogActivity.class).addFlags(START_FLAGS));
        }
    }

    /** Called when the main screen is shown: threats still waiting for a decision get their dialog. */
    public static void showComplianceDialogIfNeeded(FragmentActivity activity) {
        showPendingDialog(activity);
    }

    /**
     * An intent that applies the action to the first waiting threat. Each action needs its own
     * request code, as extras do not tell PendingIntents apart.
     */
    public static PendingIntent createPendingIntent(Context context, AvActionType actionType, int requestCode) {
        Intent intent = new Intent(context, AvUserActionDialogActivity.class)
                .addFlags(START_FLAGS)
                .putExtra(EXTRA_ACTION_TYPE, actionType.getActionValue());
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible.set(false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        int actionValue = getIntent().getIntExtra(EXTRA_ACTION_TYPE, -1);
        if (actionValue != -1) {
            getIntent().removeExtra(EXTRA_ACTION_TYPE);
            processAction(new StatefulPayload(AvActionType.findByActionValue(actionValue), false, 0));
        } else {
            showNextOrFinish();
        }
    }

    private void showNextOrFinish() {
        ThreatActionRequest request = pendingDialogs.peek();
        if (request == null) {
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }
        ThreatActionDialog dialog = new ThreatActionDialog();
        Bundle args = new Bundle(2);
        args.putSerializable("ThreatKey", request.threatInfo);
        args.putSerializable("InitiatorKey", request.initiatorType);
        dialog.setArguments(args);
        fm.beginTransaction().add(dialog, DIALOG_TAG).commitAllowingStateLoss();
    }

    private void dismissDialog() {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.Fragment dialog = fm.findFragmentByTag(DIALOG_TAG);
        if (dialog != null) {
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * Applies the user's choice (payload target: the AvActionType, flag: apply to all) to the
     * first waiting threat.
     */
    public void processAction(StatefulPayload payload) {
        ThreatActionRequest request = pendingDialogs.peek();
        if (request == null) {
            dismissDialog();
            finish();
            return;
        }
        AvActionType action = (AvActionType) payload.target;
        DetailedThreatInfo threat = request.threatInfo;
        if (action == AvActionType.Delete && threat.isApplication() && threat.getPackageName() != null) {
            dismissDialog();
            startActivityForResult(RemoveAppInvisibleActivity.createIntent(this, threat.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS), REQUEST_REMOVE_APP);
            return;
        }
        finishThreat(payload, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_REMOVE_APP) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        ThreatActionRequest request = pendingDialogs.peek();
        if (request == null || resultCode == RESULT_CANCELED) {
            // no decision: the threat stays first in the queue and its dialog comes back
            return;
        }
        boolean stillInstalled = HardwareIds.isPackageInstalled(this, request.threatInfo.getPackageName());
        AvActionType decided = stillInstalled ? AvActionType.Skip : AvActionType.Delete;
        finishThreat(new StatefulPayload(decided, false, 0), request);
    }

    private static boolean isRiskwareOrAdware(ThreatType type) {
        return type == ThreatType.Riskware || type == ThreatType.Adware;
    }

    private static void notifyListener(ThreatActionRequest request, StatefulPayload payload, boolean duplicate) {
        ThreatActionListener listener = (ThreatActionListener) request.callbackRef.get();
        if (listener != null) {
            listener.notifyThreatAction(payload, request.threatInfo, request.initiatorType, duplicate);
        }
    }

    /**
     * Reports the decision for the request, and for the queued duplicates of its threat; with
     * "apply to all", also for the queued on-demand-scan threats of the same group (adware and
     * riskware, or the other types), applications excepted.
     */
    private void finishThreat(StatefulPayload payload, ThreatActionRequest request) {
        notifyListener(request, payload, false);
        DetailedThreatInfo threat = request.threatInfo;
        synchronized (AvUserActionDialogActivity.class) {
            pendingDialogs.remove(request);
            boolean applyToAll = payload.flag && !threat.isApplication();
            boolean group = isRiskwareOrAdware(threat.getThreatType());
            Iterator<ThreatActionRequest> iterator = pendingDialogs.iterator();
            while (iterator.hasNext()) {
                ThreatActionRequest queued = iterator.next();
                boolean same = threat.equals(queued.threatInfo);
                boolean matchesGroup = applyToAll
                        && !queued.threatInfo.isApplication()
                        && queued.initiatorType == UserActionInitiatorType.OnDemandScan
                        && isRiskwareOrAdware(queued.threatInfo.getThreatType()) == group;
                if (same || matchesGroup) {
                    notifyListener(queued, payload, same);
                    iterator.remove();
                }
            }
        }
        dismissDialog();
        showNextOrFinish();
    }
}
