/*
 * Builds a two-button alert from the quiz strings. Dismiss and agree both set the same quiz
 * setting to false, and agree also opens a stored URL.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public class QuizDialogFragment extends DialogFragment {
    /**
     * The class's simple name serves as the fragment tag passed to AppUtils.showFragment.
     */
    private static final String TAG = QuizDialogFragment.class.getSimpleName();

    public static void show(FragmentManager fragmentManager) {
        AppUtils.showFragment(new QuizDialogFragment(), TAG, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Texts are resolved through the builder's context when the dialog is created, so
        // getActivity must be non-null here.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity());
        alertDialogBuilder.params.title = alertDialogBuilder.params.context.getText(R.string.str_quiz_dialog_title);
        alertDialogBuilder.params.message = alertDialogBuilder.params.context.getText(R.string.str_quiz_dialog_text);
        QuizDismissListener quizDismissListener = new QuizDismissListener(this);
        alertDialogBuilder.params.negativeButtonText = alertDialogBuilder.params.context.getText(R.string.str_quiz_dialog_btn_dismiss);
        alertDialogBuilder.params.negativeButtonListener = quizDismissListener;
        QuizAgreeListener quizAgreeListener = new QuizAgreeListener(this);
        alertDialogBuilder.params.positiveButtonText = alertDialogBuilder.params.context.getText(R.string.str_quiz_dialog_btn_agree);
        alertDialogBuilder.params.positiveButtonListener = quizAgreeListener;
        // The negative button goes to QuizDismissListener and the positive button to
        // QuizAgreeListener.
        return alertDialogBuilder.create();
    }
}
