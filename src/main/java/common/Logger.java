package common;

import java.util.ArrayList;

import lockscreen.PinKeyListener;

/**
 * The digits typed on a lock keypad. Keypad buttons append to {@link #mBuffer} and clear it, then
 * call {@link #save()}, which passes the current input to every registered {@link PinKeyListener}.
 */
public final class Logger {
    /** Longest input the keypad accepts. */
    public static final int MAX_LENGTH = 16;

    public final int kind;
    public final StringBuilder mBuffer = new StringBuilder();
    public final ArrayList<Object> listeners = new ArrayList<>();

    public Logger(int kind) {
        this.kind = kind;
    }

    /** Hands the current input to the listeners registered in {@link #listeners}. */
    public void save() {
        String input = mBuffer.toString();
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof PinKeyListener) {
                ((PinKeyListener) listener).onPinChanged(input);
            }
        }
    }
}
