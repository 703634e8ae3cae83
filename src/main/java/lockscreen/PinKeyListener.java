package lockscreen;

/**
 * A screen that takes the PIN typed on the lock keypad. The keypad checks the entered digits for
 * each such screen registered on its buffer.
 */
public interface PinKeyListener {
}
