package unnamed;

public interface ActivationCallback {
    /** Told when an activation task starts; a callback that shows no progress has nothing to do. */
    default void onStart() {
    }

    void onCancelled();

    void onError(int i, String str, int i2);

    void onSuccess(int i, ActivationResult activationResult);
}
