package com.fenvevel.wizard;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Screens of the setup wizard. The id is what the wizard settings persist as current and next
 * step; 0 (the stored default) is {@link #None}.
 */
public enum WizardStep {
    None(0),
    Accessibility(1),
    IncompatibleApps(2),
    EndpointSettings(3),
    Agreement(4),
    DeviceAdmin(5),
    CertificateInstallation(6),
    LicenseActivationStep(7),
    AccessibilityIssue(8),
    AntitheftPermissions(9),
    Logo(10),
    Permissions(11),
    WorkProfileFilePermissions(12);

    private static final List<WizardStep> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int id;

    WizardStep(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static List<WizardStep> getEntries() {
        return ENTRIES;
    }
}
