/*
 * Loads one shared statuses object when the class is first used. It reads a stored object file
 * from the app's private directory and falls back to CustomCommandStatusesStorage$Data.load() when
 * the read returns null.
 */
package com.evvania.endpoint;

import android.content.Context;

import dagger.internal.Preconditions;
import com.evvania.KisMainIntents;
import app.ui.StorageHelpers;

import java.io.File;

public abstract class CustomCommandStatusesHolder {
   public static final CustomCommandStatusesStorage$Data statuses;

   static {
      // The app component must hold a context before this class is first touched, or checkNotNull
      // throws NullPointerException.
      Context context = KisMainIntents.appComponent.appContextHolder.context;
      Preconditions.checkNotNull(context);
      File dir = context.getDir("", 0);
      File file = new File(dir, "cc_statuses.dat");
      CustomCommandStatusesStorage$Data data = (CustomCommandStatusesStorage$Data)StorageHelpers.readObject(file);
      if(data == null) {
         data = CustomCommandStatusesStorage$Data.load();
      }

      statuses = data;
   }
}
