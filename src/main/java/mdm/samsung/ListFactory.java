package mdm.samsung;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.view.StringResourceIds;

import cloud.CloudClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Small shared helpers: immutable one-element and fixed lists and sets, server time parsing, random
 * identifiers and the agreement confirmation dialog. The class object itself is the lock that code
 * sharing the security preferences file synchronizes on.
 */
public final class ListFactory {
    private static final char[] ALPHANUMERIC =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The cloud client, set once the antivirus SDK is initialized; null until then. */
    public static volatile CloudClient cloudClient;

    private ListFactory() {
    }

    /** An immutable list of the given items, in order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
    }

    /** An immutable list of the given items, in order. */
    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return listOf(items);
    }

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> singleton(T item) {
        return Collections.singletonList(item);
    }

    public static <T> Set<T> singletonSet(T item) {
        return Collections.singleton(item);
    }

    /** An immutable copy: later changes to the source don't reach it. */
    public static <T> List<T> fromList(Collection<? extends T> items) {
        switch (items.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(items.iterator().next());
            default:
                return Collections.unmodifiableList(new ArrayList<T>(items));
        }
    }

    /** A new modifiable list holding the given items, in order. */
    public static <T> ArrayList<T> copyList(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    /**
     * Milliseconds since the epoch of a server time ("yyyy-MM-ddTHH:mm:ss.fffZ", UTC). A missing or
     * empty value gives 0, as does any other form.
     */
    public static long parseTime(String iso8601Time) {
        if (iso8601Time == null || iso8601Time.isEmpty()) {
            return 0L;
        }
        return SharedUtils.iso8601TimeToMillis(iso8601Time);
    }

    /** A random string of letters and digits of the given length. */
    public static String randomString(int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = ALPHANUMERIC[RANDOM.nextInt(ALPHANUMERIC.length)];
        }
        return new String(chars);
    }

    /**
     * Whether an AssertionError thrown by a socket call is the known Android fault of a failed
     * getsockname, which is logged instead of rethrown.
     */
    public static boolean isIgnorable(AssertionError error) {
        String message = error.getMessage();
        return error.getCause() != null && message != null && message.contains("getsockname failed");
    }

    /**
     * Asks the user to confirm an agreement choice. The OK button goes to onConfirm; onDismiss runs
     * however the dialog is closed.
     */
    public static AlertDialog showDialog(Context context, DialogInterface.OnClickListener onConfirm,
                                         DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(StringResourceIds.wizard_gdpr_confirm_dialog_title)
                .setMessage(StringResourceIds.wizard_gdpr_confirm_dialog_content)
                .setPositiveButton(StringResourceIds.wizard_gdpr_confirm_dialog_ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .create();
        dialog.show();
        return dialog;
    }
}
