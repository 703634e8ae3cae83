package com.fenvevel.wizard;

/**
 * How the wizard runs: the whole first-run sequence, or a single step and then exit.
 */
public enum WizardType {
    FirstRun,
    SingleStep
}
