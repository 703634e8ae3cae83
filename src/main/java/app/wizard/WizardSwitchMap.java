/*
 * Builds two lookup tables for switches over WizardStep and WizardType, each mapping an enum
 * ordinal to a 1-based case number. Steps None through WorkProfileFilePermissions get 1 to 13 in
 * the listed order, SingleStep gets 1 and FirstRun gets 2, and any ordinal not listed stays 0.
 */
package app.wizard;

import com.fenvevel.wizard.WizardStep;
import com.fenvevel.wizard.WizardType;

public abstract class WizardSwitchMap {
    public static final int[] $SwitchMap$com$kes$wizard$WizardStep;
    public static final int[] $SwitchMap$com$kes$wizard$WizardType;

    static {
        // Sized from values() at run time, so the table covers every constant the loaded enum has,
        // even ones not listed below.
        int[] steps = new int[WizardStep.values().length];
        // Each slot has its own try, so a step constant absent at run time costs only that slot,
        // through NoSuchFieldError.
        try {
            steps[WizardStep.None.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            steps[WizardStep.Accessibility.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            steps[WizardStep.IncompatibleApps.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            steps[WizardStep.EndpointSettings.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            steps[WizardStep.Agreement.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            steps[WizardStep.DeviceAdmin.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            steps[WizardStep.CertificateInstallation.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            steps[WizardStep.LicenseActivationStep.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            steps[WizardStep.AccessibilityIssue.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            steps[WizardStep.AntitheftPermissions.ordinal()] = 10;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            steps[WizardStep.Logo.ordinal()] = 11;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            steps[WizardStep.Permissions.ordinal()] = 12;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            steps[WizardStep.WorkProfileFilePermissions.ordinal()] = 13;
        } catch (NoSuchFieldError unused13) {
        }
        $SwitchMap$com$kes$wizard$WizardStep = steps;
        // The type table is built the same way and does not depend on the step table; both are
        // published when static initialization finishes.
        int[] types = new int[WizardType.values().length];
        try {
            types[WizardType.SingleStep.ordinal()] = 1;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            types[WizardType.FirstRun.ordinal()] = 2;
        } catch (NoSuchFieldError unused15) {
        }
        $SwitchMap$com$kes$wizard$WizardType = types;
    }
}
