/*
 * Lists the wizard variants; each constant builds its own ScreenSequence through createSteps and
 * fixes whether the step counter is shown. WizardFragment calls createSteps once per
 * whole-sequence run. Main takes its sequence from AppUtils.buildWizardSequence with the counter
 * shown, while AllWebRegistration assembles four entries itself with the counter hidden.
 */
package com.dorrarex.kts.gui.wizard;

import com.evvania.kmsshared.KMSApplication;

import unnamed.ActivationReadinessCheck;
import unnamed.ActivationUtils;
import unnamed.AppUtils;
import unnamed.ConstantCondition;
import unnamed.RegistrationCondition;
import unnamed.ScreenSequence;
import unnamed.EulaCondition;

public enum WizardType
{
  Main(true)
  {
    @Override
    final ScreenSequence createSteps()
    {
      return AppUtils.buildWizardSequence();
    }
  },
  AllWebRegistration(false)
  {
    @Override
    final ScreenSequence createSteps()
    {
      ScreenSequence sequence = new ScreenSequence(false);
      sequence.addEntry(12, true, 11, new RegistrationCondition(null));

      // Checked once while the sequence is built, so the constant condition on screen 2 doesn't
      // follow a later registration.
      final boolean isKisWebRegistered = ActivationUtils
          .isWebRegistered(KMSApplication.getInstance());

      final boolean shouldAddKWSetting = !isKisWebRegistered;

      sequence.addEntry(2, true, 0,
          new ConstantCondition(shouldAddKWSetting, null));

      sequence.addEntry(6, false, 0,
          EulaCondition.instance);

      sequence.addEntry(3, false, 0,
          new ActivationReadinessCheck(null));

      return sequence;
    }
  };

  private final boolean mStepCounterVisible;

  WizardType(boolean stepCounterVisible)
  {
    mStepCounterVisible = stepCounterVisible;
  }

  public boolean isStepCounterVisible()
  {
    return mStepCounterVisible;
  }

  abstract ScreenSequence createSteps();
}
