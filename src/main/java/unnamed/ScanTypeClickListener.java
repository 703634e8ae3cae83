package unnamed;

import android.content.DialogInterface;

import com.evvania.antivirus.AntivirusScanType;

public final class ScanTypeClickListener implements
        DialogInterface.OnClickListener {
    /**
     * Outter dialog
     */
    private ScanChooserDialog dialog;

    /**
     * Array of scan types
     */
    private AntivirusScanType[] scanTypes;

    /**
     * Constructor
     * 
     * @param dialog
     *            dialog to dismiss on click
     * @param scanTypes
     *            array of scan types
     */
    ScanTypeClickListener(final ScanChooserDialog dialog,
            final AntivirusScanType[] scanTypes) {
        this.dialog = dialog;
        this.scanTypes = scanTypes;
    }

    /**
     * Handle the item click
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        AppUtils.startScan(this.dialog.getActivity(),
                this.scanTypes[which]);

        this.dialog.dismiss();
    }
}
