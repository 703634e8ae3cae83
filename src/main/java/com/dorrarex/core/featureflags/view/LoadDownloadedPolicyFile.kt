/*
 * Groups loaded policy files by model name and renders each group's list with toString, so two
 * files of one model give a single entry.
 */
package com.dorrarex.core.featureflags.view

suspend fun FeatureFlagsFragment.loadDownloadedPolicyFile(): Map<String, String> {
    val loadedFiles = policyFileManagerRepository.getLoadedFiles()
    val groupedByType = loadedFiles.groupBy { it.policyFileModel.name }
    val result = groupedByType.mapValues { it.value.toString() }

    return result
}
