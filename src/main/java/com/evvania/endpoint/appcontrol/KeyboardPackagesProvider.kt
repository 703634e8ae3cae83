/*
 * Returns the package names of input methods that have at least one enabled subtype in keyboard
 * mode, queried from InputMethodManager through the application info provider's context.
 */
package com.evvania.endpoint.appcontrol

import android.content.Context
import android.view.inputmethod.InputMethodManager

private class KeyboardPackagesProvider(
    private val appsInfoProvider: ApplicationsInfoProviderImpl,
) : () -> Set<String> {

    override fun invoke(): Set<String> {
        val inputMethodManager = appsInfoProvider.context.getSystemService(
            Context.INPUT_METHOD_SERVICE,
        ) as InputMethodManager
        val inputMethodList = inputMethodManager.inputMethodList
        val keyboardPackageNames = HashSet<String>(inputMethodList.size)
        for (info in inputMethodList) {
            val enabledInputMethodSubTypeList = inputMethodManager
                .getEnabledInputMethodSubtypeList(info, true)
            for (subtype in enabledInputMethodSubTypeList) {
                if ("keyboard" == subtype.mode) {
                    keyboardPackageNames.add(info.packageName)
                }
            }
        }
        return keyboardPackageNames
    }
}
