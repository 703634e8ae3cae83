package actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evvania.additional.gui.GdprAgreementFragment;

/**
 * Kind 7: copies the text in argument (the additional ids of the about screen) to the clipboard;
 * target is the activity. Kind 8: declines the agreement shown by the GDPR fragment in target
 * and refreshes its buttons in the view passed as argument.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                Context context = (Context) target;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("ids", (CharSequence) argument));
                    Toast.makeText(context, (CharSequence) argument, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8: {
                GdprAgreementFragment fragment = (GdprAgreementFragment) target;
                switch (fragment.getGdprMode()) {
                    case 1:
                        fragment.gdprStatus.declineImprovementStats();
                        break;
                    case 2:
                        fragment.gdprStatus.declineMarketingStats();
                        break;
                    default:
                        throw new IllegalStateException("Unhandled gdpr mode: " + fragment.getGdprMode());
                }
                fragment.updateButtonsVisibility((View) argument);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown click kind: " + kind);
        }
    }
}
