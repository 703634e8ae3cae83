/*
 * Agree handler for the quiz dialog. It sets value 0 of settings section 18 to false, saves it,
 * and opens the URL stored as value 1 from the dialog's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.evvania.kmsshared.Utils;

final class QuizAgreeListener implements android.content.DialogInterface.OnClickListener {
    private QuizDialogFragment dialog;

    QuizAgreeListener(QuizDialogFragment quizDialogFragment) {
        this.dialog = quizDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Section 18 is cast to QuizSettings, and the dismiss handler uses the same section and
        // value.
        QuizSettings quizSettings = (QuizSettings) Settings2.instance.getSection(18);
        quizSettings.setValue(0, Boolean.valueOf(false));
        quizSettings.save();
        Utils.openUrl(this.dialog.getActivity(), Uri.parse((String) quizSettings.getValue(1)));
    }
}
