package holders;

/**
 * The confirm dialog whose answer is still to be sent; an action that leaves the screen sends it
 * first.
 */
public final class DialogHolder {
    public final Object fragment;

    public DialogHolder(Object fragment) {
        this.fragment = fragment;
    }
}
