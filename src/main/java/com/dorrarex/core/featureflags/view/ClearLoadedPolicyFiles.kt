/*
 * Resets the repository's loaded policy files by saving an empty set.
 */
package com.dorrarex.core.featureflags.view

suspend fun FeatureFlagsFragment.clearLoadedPolicyFiles() {
    policyFileManagerRepository.saveLoadedFiles(emptySet())
}
