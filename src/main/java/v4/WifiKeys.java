package v4;

import java.lang.reflect.Method;

/**
 * Small text helpers: the XML elements of the reports sent to the administration server, the
 * quoting of Wi-Fi keys, and a reflective method lookup.
 */
public final class WifiKeys {
    private WifiKeys() {
    }

    public static void openTag(StringBuilder sb, String name) {
        sb.append('<').append(name).append('>');
    }

    public static void closeTag(StringBuilder sb, String name) {
        sb.append("</").append(name).append('>');
    }

    /** The value is written as given: callers escape text that needs it. Null writes an empty element. */
    public static void appendStringTag(StringBuilder sb, String name, String value) {
        openTag(sb, name);
        if (value != null) {
            sb.append(value);
        }
        closeTag(sb, name);
    }

    public static void appendIntTag(int value, String name, StringBuilder sb) {
        openTag(sb, name);
        sb.append(value);
        closeTag(sb, name);
    }

    /** The value inside an element of the given name, for example wrap("1", "a") gives "&lt;a&gt;1&lt;/a&gt;". */
    public static String wrap(String value, String name) {
        StringBuilder sb = new StringBuilder();
        appendStringTag(sb, name, value);
        return sb.toString();
    }

    /**
     * A Wi-Fi key as the platform's configuration expects it: a key written in hexadecimal (10,
     * 26 or 58 digits for WEP, 64 for WPA) stays as it is, any other key is put in double quotes.
     */
    public static String convert(String key) {
        if (key == null) {
            return null;
        }
        int length = key.length();
        if ((length == 10 || length == 26 || length == 58 || length == 64) && isHex(key)) {
            return key;
        }
        return '"' + key + '"';
    }

    private static boolean isHex(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /** The public method of the named class, or null when the class or the method is missing. */
    public static Method findMethod(String className, String methodName, Class<?>[] parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
            return null;
        }
    }
}
