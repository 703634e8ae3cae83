package com.dorrarex.components.healthcare;

/**
 * What the vendor's health service says about the installed SDK version.
 */
public enum HealthcareStatusType {
    NoInfo,
    UpdateAvailable,
    NoNeedToUpdate
}
