package unnamed;

/**
 * Receives the outcome of one manager run. onFailure carries a readable reason.
 */
public interface TouchDownResultCallback {

    /**
     * Коллбэк для успешного результата настройки TouchDown.
     */
    public void onSuccess();

    /**
     * Коллбэк для неудачи настройки TouchDown.
     * 
     * @param message сообщение об ошибке
     */
    public void onFailure(String message);
}
