package unnamed;

import com.norsavia.shared.cellmon.CellPhoneEvent;

public final class CellPhoneNumberClassifier {
    // Returns 1 when the number holds anything other than digits and a leading '+'
    public static int classifyPhoneNumber(CellPhoneEvent event) {
        int flags = 0;
        int i = 0;
        while (true) {
            if (i >= event.mPhoneNumber.length()) {
                break;
            }
            char ch = event.mPhoneNumber.charAt(i);
            // A '+' after position 0 counts as a non-digit. An empty number returns 0.
            if ((i != 0 || ch != '+') && !Character.isDigit(ch)) {
                flags = 1;
                break;
            }
            i++;
        }
        return flags;
    }
}
