package lockscreen;

public interface AttachFailureListener {
    /**
     * Called after a view could not be added through accessibility.
     */
    void onAttachFailed();
}
