/*
 * Screen that checks the default-browser state each time it starts or resumes and either shows one
 * matching dialog or closes itself when the state is Ok. The state comes from
 * SharedStateHolder.detectDefaultBrowser.
 */
package com.evvania.antiphishing.gui;

import androidx.fragment.app.FragmentActivity;

import app.dispatch2.SharedStateHolder;

import com.evvania.antiphishing.BrowsersIndexInfo$State;

import app.safebrowser.SafeBrowserDialogFragment;

import app.camerablock.CompatUtils;

import androidx.fragment.app.FragmentManager;

import app.webfilter.ConfirmDialogFragment;
import app.webfilter.InfoDialogFragment;

public class SelectBrowserActivity
  extends FragmentActivity
{
  public SelectBrowserActivity() {}
  
  public final void checkBrowserState()
  {
    SharedStateHolder localBrowsersIndexInfo = SharedStateHolder.detectDefaultBrowser(this);
    FragmentManager localManager = getSupportFragmentManager();
    // value4 is cast to BrowsersIndexInfo$State, so detection must store one of those constants
    // there; anything else fails the cast.
    switch ((BrowsersIndexInfo$State) localBrowsersIndexInfo.value4)
    {
    case IncorrectDefaultBrowser: 
      // Each dialog is added under its own tag through addFragmentIfAbsent. That call runs on both
      // onStart and onResume, so the tag is what lets it find a dialog that is already showing.
      CompatUtils.addFragmentIfAbsent(new ConfirmDialogFragment(), "reset-default-browser-dialog", localManager);
      break;
    case NoDefaultBrowser: 
      CompatUtils.addFragmentIfAbsent(new InfoDialogFragment(), "set-default-browser-dialog", localManager);
      break;
    case NoBrowser: 
      CompatUtils.addFragmentIfAbsent(new SafeBrowserDialogFragment(), "safebrowser-not-available-dialog", localManager);
      break;
    // Ok is the only case that ends the activity. The other states keep it open behind their
    // dialog until a later check sees Ok.
    case Ok: 
      finish();
      break;
    default: 
      throw new IllegalStateException("Unknown state returned from BrowsersIndexInfo");
    }
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    checkBrowserState();
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
    checkBrowserState();
  }
}
