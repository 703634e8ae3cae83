/*
 * A plain LinearLayout with the code and XML constructors, adding no behavior of its own.
 */
package com.dorrarex.kts.gui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WelcomeSetupSettingsView extends LinearLayout
{
  public WelcomeSetupSettingsView(Context context)
  {
    super(context);
  }

  public WelcomeSetupSettingsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
