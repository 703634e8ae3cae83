package lockscreen;

/**
 * A screen that takes the PIN typed on the lock keypad. The keypad checks the entered digits for
 * each such screen registered on its buffer.
 */
public interface PinKeyListener {
    /** Called with the whole input each time a digit is typed or the input is cleared. */
    void onPinChanged(String pin);
}
