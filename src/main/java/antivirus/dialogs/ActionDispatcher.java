package antivirus.dialogs;

import com.evvania.issues.IssueController;

import io.reactivex.functions.Action;

/**
 * A background action of the antivirus screens, chosen by kind. Kind 19 recomputes the issues of
 * the issue controller in target.
 */
public final class ActionDispatcher implements Action {
    public final Object target;
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                ((IssueController) target).refresh();
                break;
            default:
                throw new IllegalArgumentException("Unknown action kind: " + kind);
        }
    }
}
