package com.norsavia.updater;

/**
 * Each applier has a single entry point. Callers compare the result with 0.
 */
interface UpdateApplier {

    /**
     * Applies the update.
     * @return 0 on success, otherwise a failure code.
     */
    int apply();
}
