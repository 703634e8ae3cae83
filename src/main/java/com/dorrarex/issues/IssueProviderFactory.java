/*
 * Dagger factory whose kind picks what get builds: 0 gives a new IssueTimeFormatter from a
 * ResourceProvider, and any other value gives a new ComplianceIssueSource from a PolicyObserver.
 * Each get calls the wrapped provider again, and its result must match the type that kind expects.
 */
package com.dorrarex.issues;

import com.evvania.endpoint.compliance.PolicyObserver;
import com.evvania.resources.ResourceProvider;

public final class IssueProviderFactory implements dagger.internal.Factory {
    public final int kind;
    public final javax.inject.Provider provider;

    public IssueProviderFactory(javax.inject.Provider dependencyProvider, int i) {
        this.kind = i;
        this.provider = dependencyProvider;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        javax.inject.Provider dependencyProvider = this.provider;
        switch (i) {
            case 0:
                return new IssueTimeFormatter((ResourceProvider) dependencyProvider.get());
            default:
                return new ComplianceIssueSource((PolicyObserver) dependencyProvider.get());
        }
    }
}
