/*
 * Hosts the wizard screen and decides how it opens and closes. onCreate reads the step number and
 * wizard type from the launching intent, using -1 and Main when they are absent. onStart registers
 * with the component hub and may show a spinner. onStop undoes both. The Back key either opens
 * confirm dialog 105 or finishes at once. The static starters build the launching intents, and
 * startMainWizard first writes its chosen starting step into wizard settings section 10.
 */
package com.dorrarex.kts.gui.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.AndroidEvent;
import com.evvania.AndroidEventType;
import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.WizardFinishDialogListener;
import unnamed.GeneralSettings;
import unnamed.Settings2;
import unnamed.StepConditions;
import unnamed.WizardSettings;

public class WizardActivity extends KisFragmentActivity
{

  /**
   * Log tag used when startDeviceAdminStep refuses to open the step.
   */
  private static final String TAG = WizardActivity.class.getSimpleName();

  /**
   * Extra to pass wizard step number.
   */
  public static final String INTENT_EXTRA_WIZARD_STEP_NUMBER = "com.kspersky.kts.gui.wizard.stepnumber";

  /**
   * Carries a WizardType as a Serializable. WizardFragment reads the same key with a matching
   * constant.
   */
  static final String INTENT_EXTRA_WIZARD_TYPE = "com_evvania_wizard_type";

  private ProgressDialog progressDialog;

  /**
   * Stays -1 when the intent carries no step extra. That value marks a run through the whole
   * sequence rather than a single step.
   */
  int stepNumber;

  WizardType wizardType;

  public WizardActivity()
  {
    super(R.layout.wizard);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    stepNumber = intent.getIntExtra(INTENT_EXTRA_WIZARD_STEP_NUMBER, -1);

    // Only the type needs this extras check, because getIntExtra already falls back to -1 when the
    // extras are missing.
    if (intent.getExtras() == null
        || !intent.getExtras().containsKey(INTENT_EXTRA_WIZARD_TYPE))
    {
      wizardType = WizardType.Main;
    }
    else
    {
      wizardType = (WizardType) intent
          .getSerializableExtra(INTENT_EXTRA_WIZARD_TYPE);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();

    // Paired with the unregister in onStop, so onAndroidEvent receives events only while the
    // activity is started.
    AppContext.getComponentHub().register(this);

    // The spinner appears only when setting 35 is not -1 and the application is not yet
    // initialized. It cannot be cancelled and is closed by KmsDaemonConnected or in onStop.
    boolean isProgressRequired = ((Integer) ((GeneralSettings) Settings2.instance
        .getSection(6)).get(35)).intValue() != -1;
    if (isProgressRequired && !KMSApplication.getInstance().initialized)
    {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setMessage(getString(R.string.str_kts_app_loading));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    AppContext.getComponentHub().unregister(this);
    // The spinner exists only when onStart created it and no daemon event has closed it yet, hence
    // the null check.
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    final Dialog dialog;
    switch (id)
    {
    // Dialog 105 asks to confirm leaving. The positive button finishes through
    // WizardFinishDialogListener; the negative button only closes the dialog.
    case 105:
      AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
      alertBuilder.params.title = alertBuilder.params.context
          .getText(R.string.str_wizard_cancel_dialog_title);
      alertBuilder.params.message = alertBuilder.params.context
          .getText(R.string.str_wizard_cancel_dialog_info);
      WizardFinishDialogListener finishListener = new WizardFinishDialogListener(this);
      alertBuilder.params.positiveButtonText = alertBuilder.params.context
          .getText(R.string.str_wizard_cancel_dialog_btn_ok);
      alertBuilder.params.positiveButtonListener = finishListener;
      alertBuilder.params.negativeButtonText = alertBuilder.params.context
          .getText(R.string.str_wizard_cancel_dialog_btn_cancel);
      alertBuilder.params.negativeButtonListener = null;
      dialog = alertBuilder.create();
      break;

    default:
      // Any id other than 105 is left to the base class.
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Only the full Main wizard asks for confirmation on Back. A single-step launch or another
      // wizard type closes directly. Either way the key is consumed by returning true.
      if (stepNumber == -1 && wizardType == WizardType.Main)
      {
        showDialog(105);
      }
      else
      {
        finish();
      }
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Subscribe
  public void onAndroidEvent(AndroidEvent event)
  {
    // Events can arrive when no spinner was shown or after it was closed, so the null check avoids
    // a second dismiss.
    if (event.type == AndroidEventType.KmsDaemonConnected
        && progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public static void startMainWizard(KisFragmentActivity activity)
  {
    // Picks the starting step in order. If setting 28 is false, it starts at 0. Otherwise, if
    // setting 35 differs from the product version, it starts at 10. Otherwise it starts at 13 when
    // isKesInstalled is true, or at 6 when STEP_6 is satisfied. For example, a completed wizard
    // with the same version, no Kes and STEP_6 unsatisfied leaves stepNumber null.
    AppContext.getEventRouter();

    Integer stepNumber = null;
    final boolean isWizardCompleted = (Boolean) ((GeneralSettings) Settings2.instance
        .getSection(6)).get(28);
    if (!isWizardCompleted)
    {
      stepNumber = 0;
    }
    else
    {
      boolean isLicenseVersionChanged = ((Integer) ((GeneralSettings) Settings2.instance
          .getSection(6)).get(35)).intValue() != AppUtils
          .getProductVersion(activity);
      if (isLicenseVersionChanged)
      {
        stepNumber = 10;
      }
      else
      {
        if (AppContext.isKesInstalled())
        {
          stepNumber = 13;
        }
        else
        {
          if (StepConditions.STEP_6.isSatisfied())
          {
            stepNumber = 6;
          }
        }
      }
    }

    // When no step was chosen, the wizard settings stay untouched, but the activity is still
    // started.
    if (stepNumber != null)
    {
      // Writes -1 to key 3 and the step to key 0, then saves once. The intent itself carries no
      // step extra, so WizardFragment walks the sequence.
      final WizardSettings wizardSettings = (WizardSettings) Settings2.instance
          .getSection(10);
      wizardSettings.set(3, Integer.valueOf(-1));
      wizardSettings.set(0, stepNumber);
      wizardSettings.save();
    }

    // REORDER_TO_FRONT brings an already running wizard forward instead of stacking a second one.
    Intent i = new Intent(activity, WizardActivity.class).addFlags(
        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).addFlags(
        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    activity.startActivity(i);
  }

  public static void startDeviceAdminStep(FragmentActivity activity)
  {
    // With anti-theft disabled, the call only logs the caller's stack trace and returns without
    // opening step 2.
    if (!AppContext.getRegistry().isAntiTheftEnabled())
    {
      String stackTraceString = StringUtils.getStackTraceString();
      KMSLog.d(TAG, "Trying to show device admin step with disabled Anti-Thief at "
          + stackTraceString);
      return;
    }
    Intent intent = new Intent(activity, WizardActivity.class);
    intent.putExtra(INTENT_EXTRA_WIZARD_STEP_NUMBER, 2);
    activity.startActivity(intent);
  }

  public static void startStep13(FragmentActivity activity)
  {
    // Sets no type extra, so the wizard runs as Main in single-step mode showing step 13.
    Intent intent = new Intent(activity, WizardActivity.class);
    intent.putExtra(INTENT_EXTRA_WIZARD_STEP_NUMBER, 13);
    activity.startActivity(intent);
  }

  public static void startAllWebRegistration(FragmentActivity activity)
  {
    WizardType wizardType = WizardType.AllWebRegistration;
    Intent i = new Intent(activity, WizardActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    // A context that is not an Activity needs NEW_TASK to start an activity.
    if (!(activity instanceof Activity))
    {
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // No step extra is added, so WizardFragment builds and walks the AllWebRegistration sequence.
    i.putExtra(INTENT_EXTRA_WIZARD_TYPE, wizardType);
    activity.startActivity(i);
  }
}
