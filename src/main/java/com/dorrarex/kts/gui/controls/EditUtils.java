package com.dorrarex.kts.gui.controls;

/** Helpers for the input fields of the forms. */
public final class EditUtils {

    private EditUtils() {
    }

    /** A form control that reports whether the data typed into it is acceptable. */
    public interface FormControlDataStateNotifier {

        /** The state of the data in a form control. */
        enum ControlDataState {
            NOT_INITED,
            INCORRECT,
            CORRECT
        }
    }
}
