/*
 * Dismiss handler for the quiz dialog. It sets value 0 of settings section 18 to false and saves
 * it, like the agree handler but without opening the link.
 */
package unnamed;

import android.content.DialogInterface;

final class QuizDismissListener implements android.content.DialogInterface.OnClickListener {
    private QuizDialogFragment dialog;

    QuizDismissListener(QuizDialogFragment quizDialogFragment) {
        this.dialog = quizDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        QuizSettings quizSettings = (QuizSettings) Settings2.instance.getSection(18);
        quizSettings.setValue(0, Boolean.valueOf(false));
        quizSettings.save();
    }
}
