/*
 * Drives the wizard steps shown in the wizard_details container of the hosting activity.
 * onActivityCreated reads the host's intent. Without a step number it builds the sequence for the
 * wizard type, sets up the step counter, and shows the next step or finishes at once. With a step
 * number it shows only that step and hides the counter. showStep and setDetailsState swap in a new
 * WizardStepFragment only when the displayed one carries a different "index" argument.
 * onConfigurationChanged compares display sizes to re-add the step fragment when the orientation
 * flips.
 */
package com.dorrarex.kts.gui.wizard;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AntiTheftSettings;
import unnamed.AppUtils;
import unnamed.DeviceCapabilities;
import unnamed.ScreenEntry;
import unnamed.ScreenMetrics;
import unnamed.ScreenSequence;
import unnamed.Settings2;
import unnamed.WizardStepFragment;
import unnamed.WizardSettings;

public class WizardFragment extends ListFragment
{

  /**
   * Last display size seen. It is set in onActivityCreated and compared on every configuration
   * change.
   */
  private int lastWidth;

  private int lastHeight;

  private final Point screenSize = new Point();

  /**
   * The step fragment this class last placed. onConfigurationChanged re-adds it.
   */
  private WizardStepFragment detailsFragment;

  private StepsCounterControl stepsCounter;

  /** Step number extra of the hosting activity; -1 (or absent) walks the whole sequence. */
  static final String EXTRA_WIZARD_STEP_NUMBER = "com.kspersky.kts.gui.wizard.stepnumber";

  /** Wizard type extra of the hosting activity; an intent without it runs the Main wizard. */
  static final String EXTRA_WIZARD_TYPE = "com_evvania_wizard_type";

  /**
   * Same rule as WizardActivity.onCreate: Main when the extras or the key are missing.
   */
  static WizardType wizardTypeOf(Intent intent)
  {
    Bundle extras = intent.getExtras();
    if (extras == null || !extras.containsKey(EXTRA_WIZARD_TYPE))
    {
      return WizardType.Main;
    }
    return (WizardType) intent.getSerializableExtra(EXTRA_WIZARD_TYPE);
  }

  /**
   * In single-step mode this is an empty ScreenSequence(false), which is read only for the counter
   * position.
   */
  public ScreenSequence steps;

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    final FragmentActivity mainActivity = getActivity();
    final int stepNumber = mainActivity.getIntent().getIntExtra(EXTRA_WIZARD_STEP_NUMBER, -1);

    stepsCounter = (StepsCounterControl) mainActivity
        .findViewById(R.id.wizard_steps_counter);
    if (stepNumber == -1)
    {
      WizardType wizardType = wizardTypeOf(mainActivity.getIntent());
      steps = wizardType.createSteps();
      if (stepsCounter != null)
      {
        if (wizardType.isStepCounterVisible())
        {
          stepsCounter.setStepsCount(steps.matchedCount);
        }
        else
        {
          stepsCounter.setVisibility(View.INVISIBLE);
        }
      }

      // next() returning -1 means no step applies, so the wizard completes without showing any
      // screen.
      int nextStep = steps.next();
      if (nextStep == -1)
      {
        finishWizard();
      }
      else
      {
        // Reaching step 0 marks the start. The current time goes to key 2, and finishWizard later
        // reads it to compute the completion time.
        if (nextStep == 0)
        {
          final WizardSettings wizardSettings = (WizardSettings) Settings2.instance
              .getSection(10);
          wizardSettings.setValue(2, Long.valueOf(System.currentTimeMillis()));
          wizardSettings.save();
        }
        showStep(nextStep);
      }
    }
    else
    {
      steps = new ScreenSequence(false);
      stepsCounter.setVisibility(View.GONE);
      showStep(stepNumber);
    }

    // Records the initial size so the first configuration change has a previous orientation to
    // compare.
    ScreenMetrics.getDisplaySize(screenSize);
    lastWidth = screenSize.x;
    lastHeight = screenSize.y;
  }

  /*
   * @see android.support.v4.app.Fragment#onConfigurationChanged(android.content.res.Configuration)
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    ScreenMetrics.getDisplaySize(screenSize);
    // 0 - portrait, 1 - landscape
    DeviceCapabilities.isLegacy();
    // 0 means narrower than tall. A square display counts as 1.
    int prevConfig = lastWidth < lastHeight ? 0 : 1;
    DeviceCapabilities.isLegacy();
    int currentConfig = screenSize.x < screenSize.y ? 0 : 1;
    lastWidth = screenSize.x;
    lastHeight = screenSize.y;

    // rows: current configuration, columns: previous configuration
    boolean shouldRecreateDetailsFragment = (new boolean[][] {
        { false, true, true, true }, { true, false, true, true },
        { true, true, false, false }, { true, true, false, false } })[currentConfig][prevConfig];

    // Recreation also needs a shown step whose screen reports requiresRecreation.
    if (shouldRecreateDetailsFragment && detailsFragment != null 
        && (detailsFragment.screen != null && detailsFragment.screen.requiresRecreation()) )
    {
      FragmentManager manager = getFragmentManager();
      FragmentTransaction trans = manager.beginTransaction();
      trans.remove(detailsFragment);
      trans.replace(R.id.wizard_details, detailsFragment);
      trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      trans.commitAllowingStateLoss();
    }
    super.onConfigurationChanged(newConfig);
  }

  public void showStep(int index)
  {
    FragmentManager fm = getFragmentManager();
    WizardStepFragment fragment = (WizardStepFragment) fm
        .findFragmentById(R.id.wizard_details);

    // A fragment without an "index" argument counts as index 0. Re-showing the step already on
    // screen does nothing, so the step is not restarted.
    if (fragment == null
        || fragment.getArguments().getInt("index", 0) != index)
    {
      fragment = new WizardStepFragment();

      Bundle args = new Bundle();
      args.putInt("index", index);
      fragment.setArguments(args);
      detailsFragment = fragment;
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.wizard_details, detailsFragment);
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      ft.commitAllowingStateLoss();
      // The counter position is the number of matched steps before this index. It updates only
      // when a new fragment is placed.
      stepsCounter.setCurrentStep(steps.countMatchedBefore(index));
    }
  }

  public final void finishWizard()
  {
    FragmentActivity activity = getActivity();
    // Only the Main wizard stores completion in key 1, opens the main activity and reports timing.
    // Every wizard type closes the activity.
    if (wizardTypeOf(activity.getIntent()) == WizardType.Main)
    {
      final WizardSettings settings = (WizardSettings) Settings2.instance
          .getSection(10);
      settings.setValue(1, Boolean.valueOf(true));
      Long startTime = (Long) settings.getValue(2);
      settings.save();

      KMSApplication.startMainActivity(activity);

      long wizardResolveTimeStamp = 0;

      // A start time exists only if some run reached step 0. For example, a start of 1000 and a
      // current time of 61000 reports 60000 ms.
      if (startTime != null && startTime > 0)
      {
        wizardResolveTimeStamp = System.currentTimeMillis() - startTime;
        AppUtils.sendTiming("Wizard", wizardResolveTimeStamp, "Completion time");
      }
    }
    ((Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(20))
        .booleanValue();
    activity.finish();
  }

  public final void setDetailsState(int state)
  {

    ScreenSequence sequence = steps;
    int screenIndex;
    // A current index outside the entries gives screen index -1.
    if (sequence.currentIndex >= 0
        && sequence.currentIndex < sequence.entries.size())
    {
      screenIndex = ((ScreenEntry) sequence.entries.get(sequence.currentIndex)).screenId;
    }
    else
    {
      screenIndex = -1;
    }

    FragmentManager fm = getFragmentManager();
    WizardStepFragment fragment = (WizardStepFragment) fm
        .findFragmentById(R.id.wizard_details);

    if (fragment == null
        || fragment.getArguments().getInt("index", 0) != screenIndex)
    {
      fragment = new WizardStepFragment();

      Bundle args = new Bundle();
      args.putInt("index", screenIndex);
      fragment.setArguments(args);
      detailsFragment = fragment;
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.wizard_details, detailsFragment);
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      ft.commitAllowingStateLoss();
    }

    // Stores state in the fragment's screenIndex field, whether the fragment is reused or newly
    // created.
    fragment.screenIndex = (state);
  }

  public final void showCurrentStep()
  {
    // Goes through showStep, so it does nothing when the current step is already displayed.
    showStep(steps.getCurrentId());
  }
}
