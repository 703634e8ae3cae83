/*
 * Pairs an issues Provider with a mutable pendingIssues SyncState that starts as null.
 */
package com.evvania.kmsshared

import issues.Provider

class IssuesHolder(val issuesService: Provider) {

    var pendingIssues: SyncState? = null

}
