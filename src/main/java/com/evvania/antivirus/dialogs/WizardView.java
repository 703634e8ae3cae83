package com.evvania.antivirus.dialogs;

/**
 * Marks the activity that takes the user's answers from the threat dialog; a dialog shown by any
 * other host drops its answer.
 */
public interface WizardView {
}
