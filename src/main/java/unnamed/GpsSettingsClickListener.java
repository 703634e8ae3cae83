/*
 * Dialog button handler for GpsDisabledDialogFragment; on any click it starts the system location
 * source settings screen from the fragment and ignores the button index.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class GpsSettingsClickListener implements DialogInterface.OnClickListener {
  private GpsDisabledDialogFragment fragment;

  GpsSettingsClickListener(GpsDisabledDialogFragment gpsDisabledDialogFragment) {
    this.fragment = gpsDisabledDialogFragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    this.fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
  }
}
