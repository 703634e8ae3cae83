// Stand-in for Huawei HMS framework's StringUtils (not served): hides the letters and digits of a message before it is logged.
package com.huawei.hms.framework.common;

public final class StringUtils {

    private StringUtils() {
    }

    /** Every second letter or digit becomes '*'; other characters stay, so the shape of the text is kept. */
    public static String anonymizeMessage(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        char[] chars = message.toCharArray();
        boolean hide = false;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetterOrDigit(chars[i])) {
                if (hide) {
                    chars[i] = '*';
                }
                hide = !hide;
            }
        }
        return new String(chars);
    }
}
