package unnamed;

public interface ActivationCallback {
    void onCancelled();

    void onError(int i, String str, int i2);

    void onSuccess(int i, ActivationResult activationResult);
}
