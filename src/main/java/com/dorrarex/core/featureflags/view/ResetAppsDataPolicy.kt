/*
 * A policy data object whose only setup is storing the given policy type.
 */
package com.dorrarex.core.featureflags.view

import com.evvania.endpoint.compliance.Policy
import com.evvania.endpoint.compliance.PolicyType

class ResetAppsDataPolicy(type: PolicyType) : Policy.Data() {
    init {
        this.type = type
    }
}
