/*
 * Parses a fixed content URI in a static initializer, once at class load.
 */
package com.evvania.containers.aidl;

import android.net.Uri;

public class ContainerProvider
{
  static
  {
    Uri.parse("content://com.evvania.containers.provider");
  }
}
