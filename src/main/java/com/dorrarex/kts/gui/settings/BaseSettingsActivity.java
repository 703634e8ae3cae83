package com.dorrarex.kts.gui.settings;

import android.view.KeyEvent;

import com.evvania.KisFragmentActivity;

import unnamed.Validatable;

public class BaseSettingsActivity extends KisFragmentActivity
{
  Validatable backPressHandler;

  protected BaseSettingsActivity(int layoutResId)
  {
    super(layoutResId);
  }

  public void onResume()
  {
    super.onResume();
    checkWizardRequired();
  }

  /**
   * Key code 4 is KEYCODE_BACK. Any other key, or a missing handler, falls through to the default
   * handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key is consumed when the handler reports it has handled it
    return (keyCode == 4) && (this.backPressHandler != null) && (this.backPressHandler.isReady()) ? true : super.onKeyDown(keyCode, event);
  }
}
