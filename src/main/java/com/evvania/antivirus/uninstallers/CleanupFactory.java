/*
 * Builds a ThreatActionProcessor each time get() runs. Seventeen of its providers come from the
 * constructor and one comes from a static field. The constructor only stores references, and every
 * provider call happens in get(). There, deferred dependencies become Dagger Lazy handles. Each
 * handle runs its provider on first use and caches the result for that processor only.
 */
package com.evvania.antivirus.uninstallers;

import app.providers.ProviderFactory;

import app.featureflags.FeatureFlagChecker;

import antivirus.dialogs.ConnectionDialogs;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import android.content.Context;

import app.dependencies.DependencyProvider;

import com.evvania.kmsshared.reports.Reports;

/**
 * Implements Dagger's Factory with a get() that returns Object, so the caller must cast the result
 * to ThreatActionProcessor.
 */
public final class CleanupFactory implements Factory {
    /**
     * Fields are declared alphabetically, not in constructor order. The constructor body is the
     * only place that shows which argument position fills which field.
     */
    public final DependencyProvider applicationHider;
    public final DependencyProvider avPrefs;
    public final DependencyProvider avUtils;
    public final DependencyProvider context;
    public final DependencyProvider doUninstaller;
    public final DependencyProvider deviceAdminRepository;
    public final DependencyProvider featureFlagConfig;
    public final DependencyProvider removeAppInvisibleActivityStarter;
    public final DependencyProvider reports;
    public final DependencyProvider rtpUserActionListener;
    public final DependencyProvider scanUserActionListener;
    public final DependencyProvider settingsProvider;
    public final DependencyProvider skippedThreatsManager;
    public final DependencyProvider threatHelper;
    public final DependencyProvider userActionProvider;
    public final DependencyProvider workProfileActivityStarter;
    public final DependencyProvider workProfileConnector;
    public final DependencyProvider workProfileInfoProvider;

    /**
     * Maps seventeen arguments onto fields and skips removeAppInvisibleActivityStarter, which is
     * fed from the static provider instead. Example: the tenth argument becomes
     * workProfileActivityStarter and the eleventh becomes avPrefs, not the starter field. Any new
     * parameter has to respect this shift.
     */
    public CleanupFactory(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, DependencyProvider dependencyProvider5, DependencyProvider dependencyProvider6, DependencyProvider dependencyProvider7, DependencyProvider dependencyProvider8, DependencyProvider dependencyProvider9, DependencyProvider dependencyProvider10, DependencyProvider dependencyProvider11, DependencyProvider dependencyProvider12, DependencyProvider dependencyProvider13, DependencyProvider dependencyProvider14, DependencyProvider dependencyProvider15, DependencyProvider dependencyProvider16, DependencyProvider dependencyProvider17) {
        // The static field is read once, here. A later reassignment of
        // ConnectionDialogs.connectionExecutorSecondary does not reach a factory that already
        // exists.
        ProviderFactory starterProvider = ConnectionDialogs.connectionExecutorSecondary;
        this.doUninstaller = dependencyProvider;
        this.workProfileInfoProvider = dependencyProvider2;
        this.deviceAdminRepository = dependencyProvider3;
        this.settingsProvider = dependencyProvider4;
        this.applicationHider = dependencyProvider5;
        this.workProfileConnector = dependencyProvider6;
        this.threatHelper = dependencyProvider7;
        this.skippedThreatsManager = dependencyProvider8;
        this.avUtils = dependencyProvider9;
        this.workProfileActivityStarter = dependencyProvider10;
        this.removeAppInvisibleActivityStarter = starterProvider;
        this.avPrefs = dependencyProvider11;
        this.scanUserActionListener = dependencyProvider12;
        this.rtpUserActionListener = dependencyProvider13;
        this.userActionProvider = dependencyProvider14;
        this.context = dependencyProvider15;
        this.reports = dependencyProvider16;
        this.featureFlagConfig = dependencyProvider17;
    }

    /**
     * Each call produces a distinct processor with fresh Lazy handles, so two processors from one
     * factory never share cached values. A null provider for context, reports or featureFlagConfig
     * fails here with NullPointerException, not at construction.
     */
    @Override
    public final Object get() {
        // Argument order must follow ThreatActionProcessor's constructor. Fifteen providers go in
        // wrapped by DoubleCheck.lazy; context, reports and the feature flag checker are
        // fetched and cast on each call, so a wrong type throws ClassCastException here.
        return new ThreatActionProcessor(DoubleCheck.lazy((javax.inject.Provider) this.doUninstaller), DoubleCheck.lazy((javax.inject.Provider) this.workProfileInfoProvider), DoubleCheck.lazy((javax.inject.Provider) this.deviceAdminRepository), DoubleCheck.lazy((javax.inject.Provider) this.settingsProvider), DoubleCheck.lazy((javax.inject.Provider) this.applicationHider), DoubleCheck.lazy((javax.inject.Provider) this.workProfileConnector), DoubleCheck.lazy((javax.inject.Provider) this.threatHelper), DoubleCheck.lazy((javax.inject.Provider) this.skippedThreatsManager), DoubleCheck.lazy((javax.inject.Provider) this.avUtils), DoubleCheck.lazy((javax.inject.Provider) this.workProfileActivityStarter), DoubleCheck.lazy((javax.inject.Provider) this.removeAppInvisibleActivityStarter), DoubleCheck.lazy((javax.inject.Provider) this.avPrefs), DoubleCheck.lazy((javax.inject.Provider) this.scanUserActionListener), DoubleCheck.lazy((javax.inject.Provider) this.rtpUserActionListener), DoubleCheck.lazy((javax.inject.Provider) this.userActionProvider), (Context) this.context.get(), (com.evvania.kmsshared.reports.ReportEventQueue) this.reports.get(), (FeatureFlagChecker) this.featureFlagConfig.get());
    }
}
