package com.evvania.endpoint.appcontrol

import com.evvania.endpoint.admin.AppResetStatus

/**
 * packages holds only the packages whose reset failed.
 */
class AppResetResult(val status: AppResetStatus, packages: HashSet<String>) {
    val packages: Set<String> = packages
}
