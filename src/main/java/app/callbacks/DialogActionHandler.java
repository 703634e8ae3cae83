package app.callbacks;

import actions.ApAction;

/**
 * The choice handler of a web-filter browser dialog, bound to the fragment that shows it; kind
 * tells which dialog it serves.
 */
public final class DialogActionHandler implements ApAction {
    public final Object target;
    public final int kind;

    public DialogActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
