/*
 * Guava predicate whose behavior depends on index. Index 0 accepts every Date; any other index
 * accepts a settings header only when its fragment argument "category" names Synchronization or
 * AntiTheft, ignoring case.
 */
package com.evvania.endpoint.compliance;

import android.os.BaseBundle;
import android.preference.PreferenceActivity;

import com.google.common.base.Predicate;
import com.evvania.settings.SettingsActivity;

import java.util.Date;

public final class PreferenceHeaderFilter
  implements Predicate
{
  public PreferenceHeaderFilter(int index)
  {
      this.index = index;
  }
  
  @Override
  public final boolean apply(Object obj)
  {
      switch(index)
      {
          case 0:
              Date date = (Date)obj;
              return true;
          
          default:
              PreferenceActivity.Header header = (PreferenceActivity.Header)obj;
              int categoryIndex = SettingsActivity.DEFAULT_CATEGORY_INDEX;
              boolean flag = false;
              // A null header, null arguments or a missing category all yield false, since
              // equalsIgnoreCase returns false for null.
              if(header != null)
              {
                  BaseBundle arguments = header.fragmentArguments;
                  if(arguments != null)
                  {
                      String category = arguments.getString("category");
                      flag = SettingsActivity.Category.Synchronization.toString().equalsIgnoreCase(category) || SettingsActivity.Category.AntiTheft.toString().equalsIgnoreCase(category);
                  }
              }
              return flag;
      }
  }
  
  public final int index;
}
