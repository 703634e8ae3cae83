/*
 * Moves APUM bases staged under tmpDir into the categorizer's bases folder through
 * DefaultBackupStrategy; doApply passes that folder's absolute path to updateBases and returns its
 * result code.
 */
package com.norsavia.updater;

import com.dorrarex.components.financialcategorizer.FinancialCategorizer;

import java.io.File;

final class FinancialCategorizerUpdateApplier extends BaseUpdateApplier {

    private final FinancialCategorizer mFinancialCategorizer;

    public FinancialCategorizerUpdateApplier(File tmpDir, FinancialCategorizer financialCategorizer) {
        super(new DefaultBackupStrategy(new File(tmpDir, ComponentNames.APU),
                    financialCategorizer.getBasesDirectory()));

        mFinancialCategorizer = financialCategorizer;
    }

    @Override
    int doApply() {
        return mFinancialCategorizer.updateBases(mFinancialCategorizer.getBasesDirectory().getAbsolutePath());
    }
}
