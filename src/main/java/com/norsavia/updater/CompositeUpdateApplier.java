/*
 * Runs several update appliers in sequence and folds their integer results into one.
 */
package com.norsavia.updater;

import java.util.ArrayList;
import java.util.List;

final class CompositeUpdateApplier implements UpdateApplier {

    private final List<UpdateApplier> mAppliers;

    public CompositeUpdateApplier(List<UpdateApplier> appliers) {
        // Copies the list, so later changes to the caller's list do not affect the chain.
        mAppliers = new ArrayList<UpdateApplier>(appliers);
    }

    @Override
    public int apply() {
        boolean dontCare = true;

        for (UpdateApplier applier : mAppliers) {
            final int result = applier.apply();

            // Any result other than 0 or 1 stops the chain and is returned as is
            if (result != 0 &&
                    result != 1) {
                return result;
            }

            if (result != 1) {
                dontCare = false;
            }
        }

        // Returns 1 only if every applier returned 1, which includes an empty list; otherwise 0.
        // Example: results 1, 0, 1 give 0.
        return dontCare ? 1 : 0;
    }

}
