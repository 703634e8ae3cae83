/*
 * Holds a storage path: either built with SharedHelpers.appendTwoStrings from the parent of the
 * app's files directory, the file separator and "s", or taken exactly as given.
 */
package app.core2;

import android.content.Context;

import app.util.SharedHelpers;

import java.io.File;

public final class StorePath
{
  public final String path;

  public StorePath(Context context)
  {
    this.path = SharedHelpers.appendTwoStrings(new StringBuilder().append(context.getFilesDir().getParentFile().getAbsolutePath()), File.separator, "s");
  }

  public StorePath(String path)
  {
    this.path = path;
  }
}
