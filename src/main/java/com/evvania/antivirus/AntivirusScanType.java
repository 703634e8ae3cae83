/*
 * Lists the scan kinds, each with a name string resource, a description string resource and an
 * integer scan flag, read through getters.
 */
package com.evvania.antivirus;

import com.evvania.R;

public enum AntivirusScanType {
    /**
     * Flags 8, 2 and 1 are distinct single bits, so an OR of several keeps each one recoverable.
     */
    Quick( R.string.str_array_scan_types_applications, R.string.str_array_scan_types_subtitles_applications,
            8 ),
    Full( R.string.str_array_scan_types_full, R.string.str_array_scan_types_subtitles_full,
            2 ),
    Folder( R.string.str_array_scan_types_folder, R.string.str_array_scan_types_subtitles_folder,
            1 );

    private final int mNameResId;
    private final int mDescriptionResId;
    private final int mScanFlag;

    private AntivirusScanType( int nameResId, int descriptionResId, int scanFlag ) {
        mNameResId = nameResId;
        mDescriptionResId = descriptionResId;
        mScanFlag = scanFlag;
    }

    public final int getNameResId() {
        return mNameResId;
    }

    public final int getDescriptionResId() {
        return mDescriptionResId;
    }

    public final int getScanFlag() {
        return mScanFlag;
    }
}
