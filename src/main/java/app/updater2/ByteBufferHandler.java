package app.updater2;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import accessibility2.AccessibilityDispatcher;
import accessibility2.EventListener;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import app.remote.ObjectId;
import com.fenvevel.kiosk.KioskIds;
import com.fenvevel.kiosk.exit.ExitKioskModeActivity;
import com.dorrarex.view.ColorResources;
import com.norsavia.remoting.protocol.DataItem;
import com.norsavia.remoting.protocol.WrongCastException;
import java.io.UnsupportedEncodingException;
import nativeio.NativeEntry;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;
import okhttp3.Headers;

/**
 * Small helper whose role is chosen by {@link #kind}:
 * <ul>
 * <li>22: reader of a native message held in {@link #target} (a {@link ByteBuffer}); every value
 * is read as a tag, a size and the payload, the layout of {@link DataItem}; a value of another
 * type than the one asked for throws {@link WrongCastException};</li>
 * <li>25: collects header lines and builds {@link Headers};</li>
 * <li>28: forwards list updates to the {@link RecyclerView.Adapter} in {@link #owner};</li>
 * <li>8: hands accessibility events of the {@link AccessibilityDispatcher} in {@link #owner} to its
 * thread pool;</li>
 * <li>7: ends the exit-code lockout of the exit-kiosk screen in {@link #owner};</li>
 * <li>any kind: holds a {@link #value}.</li>
 * </ul>
 */
public final class ByteBufferHandler implements EventListener, ListUpdateCallback {
    private static final Pattern FULL_CODE = Pattern.compile("\\d{4}");
    private static volatile ByteBufferHandler instance;

    public final int kind;
    public final Object owner;
    /** The message buffer for kind 22; for a web access event, its scan result. */
    public Object target;
    public Object value;
    /** How Custom Tabs of the checked page are to be handled; null until set. */
    public Enum<?> customTabsStrategy;
    private final Headers.Builder headers;

    public ByteBufferHandler(int kind) {
        this(null, kind);
    }

    public ByteBufferHandler(int kind, boolean unused) {
        this(null, kind);
    }

    public ByteBufferHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.headers = kind == 25 ? new Headers.Builder() : null;
    }

    /**
     * The shared registry: its value is the list of package event listeners added at start.
     */
    public static ByteBufferHandler getInstance() {
        ByteBufferHandler result = instance;
        if (result == null) {
            synchronized (ByteBufferHandler.class) {
                result = instance;
                if (result == null) {
                    result = new ByteBufferHandler(0);
                    result.value = new CopyOnWriteArrayList<Object>();
                    instance = result;
                }
            }
        }
        return result;
    }

    // ---- kind 22: message reader ----

    private ByteBuffer buffer() {
        ByteBuffer buf = (ByteBuffer) target;
        buf.order(ByteOrder.LITTLE_ENDIAN);
        return buf;
    }

    private static void expect(ByteBuffer buf, int type, int size, boolean checkType) {
        if (checkType) {
            int actual = buf.getInt();
            if (actual != type) {
                throw new WrongCastException();
            }
        }
        int actualSize = buf.getInt();
        if (size != 0 && actualSize != size) {
            throw new WrongCastException();
        }
    }

    /**
     * Reads a count and rejects one that can't fit in the bytes left, minItemSize bytes an item.
     */
    private static int count(ByteBuffer buf, int minItemSize) {
        int count = buf.getInt();
        if (count < 0 || count > buf.remaining() / minItemSize) {
            throw new WrongCastException();
        }
        return count;
    }

    /** Reads a boolean; a reply opens with one that tells whether a result follows. */
    public boolean hasNonZeroInt() {
        ByteBuffer buf = buffer();
        expect(buf, DataItem.DT_BOOLEAN, DataItem.BOOLEAN_SIZE, true);
        return buf.getInt() != 0;
    }

    /** Same as {@link #hasNonZeroInt()}: reads the boolean that says whether a result follows. */
    public boolean hasPayload() {
        return hasNonZeroInt();
    }

    /** Reads a boolean, for example the one that says whether a result follows. */
    public boolean readBoolean() {
        return hasNonZeroInt();
    }

    public byte readByte() {
        ByteBuffer buf = buffer();
        expect(buf, DataItem.DT_BYTE, DataItem.BYTE_SIZE, true);
        return buf.get();
    }

    public int readInt() {
        ByteBuffer buf = buffer();
        expect(buf, DataItem.DT_INTEGER, DataItem.INT_SIZE, true);
        return buf.getInt();
    }

    public long readLong() {
        ByteBuffer buf = buffer();
        expect(buf, DataItem.DT_LONG, DataItem.LONG_SIZE, true);
        return buf.getLong();
    }

    public String readPaddedString() {
        return readString(buffer(), true);
    }

    private static String readString(ByteBuffer buf, boolean checkType) {
        if (checkType && buf.getInt() != DataItem.DT_STRING) {
            throw new WrongCastException();
        }
        byte[] bytes = new byte[count(buf, 1)];
        buf.get(bytes);
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a vector of bytes as an array. */
    public byte[] readByteArrayPadded() {
        Vector<?> items = readVector(true);
        byte[] result = new byte[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Byte) items.get(i)).byteValue();
        }
        return result;
    }

    /** Reads the id of a remote object: its number and whether it lives on this side. */
    public ObjectId readHeader(boolean checkType) {
        ByteBuffer buf = buffer();
        expect(buf, DataItem.DT_OBJECT, DataItem.OBJECT_SIZE, checkType);
        int number = buf.getInt();
        boolean local = buf.getInt() != 0;
        return new ObjectId(number, local);
    }

    public Vector<Object> readVector(boolean checkType) {
        return readVector(buffer(), checkType);
    }

    private static Vector<Object> readVector(ByteBuffer buf, boolean checkType) {
        if (checkType && buf.getInt() != DataItem.DT_VECTOR) {
            throw new WrongCastException();
        }
        buf.getInt(); // size in bytes
        int size = count(buf, 4);
        Vector<Object> result = new Vector<Object>(size);
        for (int i = 0; i < size; i++) {
            result.add(readItem(buf, buf.getInt()));
        }
        return result;
    }

    private static NativeEntry readStruct(ByteBuffer buf) {
        buf.getInt(); // size in bytes
        int size = count(buf, 4);
        Object[] values = new Object[size];
        for (int i = 0; i < size; i++) {
            values[i] = readItem(buf, buf.getInt());
        }
        return new NativeEntry(values);
    }

    /** Reads the item behind a tag that was already read; an unknown tag gives null. */
    private static Object readItem(ByteBuffer buf, int type) {
        switch (type) {
            case DataItem.DT_BOOLEAN:
                expect(buf, type, DataItem.BOOLEAN_SIZE, false);
                return buf.getInt() != 0;
            case DataItem.DT_CHAR:
                expect(buf, type, DataItem.CHAR_SIZE, false);
                return buf.getChar();
            case DataItem.DT_BYTE:
                expect(buf, type, DataItem.BYTE_SIZE, false);
                return buf.get();
            case DataItem.DT_SHORT:
                expect(buf, type, DataItem.SHORT_SIZE, false);
                return buf.getShort();
            case DataItem.DT_INTEGER:
                expect(buf, type, DataItem.INT_SIZE, false);
                return buf.getInt();
            case DataItem.DT_LONG:
                expect(buf, type, DataItem.LONG_SIZE, false);
                return buf.getLong();
            case DataItem.DT_FLOAT:
                expect(buf, type, DataItem.FLOAT_SIZE, false);
                return buf.getFloat();
            case DataItem.DT_DOUBLE:
                expect(buf, type, DataItem.DOUBLE_SIZE, false);
                return buf.getDouble();
            case DataItem.DT_STRING:
                return readString(buf, false);
            case DataItem.DT_OBJECT: {
                expect(buf, type, DataItem.OBJECT_SIZE, false);
                int number = buf.getInt();
                return new ObjectId(number, buf.getInt() != 0);
            }
            case DataItem.DT_VECTOR:
                return readVector(buf, false);
            case DataItem.DT_STRUCT:
                return readStruct(buf);
            default:
                return null;
        }
    }

    // ---- web access event ----

    public void setCustomTabsStrategy(Enum<?> strategy) {
        this.customTabsStrategy = strategy;
    }

    // ---- hash converter ----

    /** Gives the hash as Base64 text without line breaks. */
    public String decodeString(byte[] hash) {
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    // ---- kind 25: header lines ----

    /**
     * Adds a header line as read, without checking the name, so that an empty name is kept.
     */
    public void addPair(String name, String value) {
        headers.addLenient$okhttp(name, value.trim());
    }

    public Headers buildHeaders() {
        return headers.build();
    }

    // ---- kind 28: list updates ----

    private RecyclerView.Adapter<?> adapter() {
        return (RecyclerView.Adapter<?>) owner;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter().notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter().notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter().notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter().notifyItemRangeChanged(position, count, payload);
    }

    // ---- kind 8: accessibility events on the dispatcher's pool ----

    /**
     * A copy of the event is queued, since the platform reuses the original once this returns.
     */
    @Override
    public void onAccessibilityEvent(final AccessibilityService service, AccessibilityEvent event) {
        final AccessibilityDispatcher dispatcher = (AccessibilityDispatcher) owner;
        final AccessibilityEvent copy = AccessibilityEvent.obtain(event);
        ExecutorService executor = dispatcher.executor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessibilityDispatcher.dispatchEvent(dispatcher, service, copy);
                    copy.recycle();
                } catch (IllegalStateException ignored) {
                }
            }
        });
    }

    // ---- kind 7: end of the exit-code lockout ----

    public void onFinished() {
        updateInputState();
    }

    /**
     * Ends the lockout: the error text goes, the code is shown in its normal colour again, and
     * the unlock button is enabled when a whole code of four digits is typed.
     */
    public void updateInputState() {
        Activity activity = (Activity) owner;
        if (activity instanceof ExitKioskModeActivity) {
            ((ExitKioskModeActivity) activity).setLockoutActive(false);
        }
        View errorText = activity.findViewById(KioskIds.exit_kiosk_error_text);
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        TextView pin = activity.findViewById(KioskIds.pinTextView);
        if (pin != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Resources resources = pin.getResources();
            pin.setTextColor(resources.getColor(ColorResources.mt_marina_primary_color, resources.newTheme()));
        }
        View unlock = activity.findViewById(KioskIds.exit_kiosk_unlock_button);
        if (unlock != null) {
            CharSequence typed = pin != null ? pin.getText() : null;
            unlock.setEnabled(typed != null && FULL_CODE.matcher(typed).matches());
        }
    }
}
