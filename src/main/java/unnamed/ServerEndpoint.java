/*
 * Holds a server's host, path, port, token and secure flag, and fills them from one encoded
 * settings string. parseSettings rejects input over 75 characters, maps it back through
 * unscramble, then splits the result on ':' and hands the pieces in order to applySetting. It
 * returns 0 on success and -1 at the first failure. Fields set before a failure keep their new
 * values, and pieces beyond the fourth are accepted without effect.
 */
package unnamed;

public final class ServerEndpoint {
    public String host;
    public String path;
    public Integer port;
    public String token;
    public boolean secure;

    // Maps each printable character through the substitution alphabet; -1 if a character is not in it
    private static int unscramble(String input, StringBuffer buffer, int offset) {
        // result stays 0 unless a printable character is missing from the alphabet; the buffer is
        // grown first so setCharAt can write at every index of the input.
        int result = 0;

        if (buffer.length() < input.length()) {
            buffer.setLength(input.length());
        }

        outer:
        for (int index = 0; index < input.length(); index++) {
            // Only printable ASCII, codes 32 to 126, is translated; other characters such as a tab
            // fall through and are copied unchanged.
            if (input.charAt(index) > 31 && input.charAt(index) < 127) {
                int alphabetIndex = 0;
                do {
                    if (input.charAt(index)
                            == "F!x+7e#2H(|s4C'oG1zQ\\:ZN=0VtEU6~LTdOg[paKnIu\"m}i%9jPqSlD{&^vXkrMyR5>_b,WAhf@]8c/J3?Y`B.$ )<;-w*"
                            .charAt(alphabetIndex)) {
                        // A match at alphabet position p yields the character with code p + 32, so
                        // position 0 yields code 32, a space.
                        alphabetIndex += 32;
                        buffer.setCharAt(index, (char) alphabetIndex);
                        continue outer;
                    }
                } while (++alphabetIndex <= 95);
                // With no match the loop stops and reports -1; parseSettings then ignores the
                // partly filled buffer because result is nonzero.
                result = -1;
                break;
            }

            buffer.setCharAt(index, input.charAt(index));
        }
        return result;
    }


    public final int parseSettings(String input) {
        int settingIndex = 0;
        int result;

        // Over-long input is rejected before any decoding, leaving every field untouched.
        if (input.length() > 75) {
            result = -1;
        } else {
            StringBuffer buffer = new StringBuffer();
            result = unscramble(input, buffer, 1);

            String unscrambled = buffer.toString();
            if (result == 0) {
                int start = 0;
                while (true) {
                    // Decoded text 'h:443:t:1' splits into 'h', '443', 't' and '1' for indexes 0
                    // to 3; the last piece is the tail after the final colon.
                    int indexOf = unscrambled.indexOf(":", start);
                    if (indexOf == -1) {
                        if (!applySetting(settingIndex, unscrambled.substring(start))) {
                            result = -1;
                        }
                        break;
                    }
                    if (!applySetting(settingIndex, unscrambled.substring(start, indexOf))) {
                        result = -1;
                        break;
                    }
                    settingIndex++;
                    start = indexOf + 1;
                }
            }
        }
        return result;
    }


    private boolean applySetting(int index, String value) {
        boolean disabled = false;
        boolean valid = true;
        switch (index) {
            case 0: {
                // The first piece supplies both host and path through the pair returned here.
                NameValuePair pair = DisplayUtils.onetimeReactions(value);
                host = pair.name;
                path = pair.value;
                break;
            }
            case 1: {
                try {
                    int portNumber = Integer.parseInt(value);
                    // A port that is out of range or not numeric fails the whole parse: '70000'
                    // and 'x' both return false and leave port unchanged.
                    if (portNumber < 0 || portNumber > 65535) {
                        valid = false;
                    } else {
                        port = portNumber;
                    }
                } catch (NumberFormatException e) {
                    valid = false;
                }
                break;
            }
            case 2: {
                token = value;
                break;
            }
            case 3: {
                try {
                    // A numeric value means true when nonzero; non-numeric text means true unless
                    // it is 'false' in any case, so 'yes' gives true.
                    secure = Integer.parseInt(value) != 0;
                } catch (Exception e) {
                    secure = !value.equalsIgnoreCase("false") ? true : disabled;
                }
                break;
            }
        }
        return valid;
    }
}
