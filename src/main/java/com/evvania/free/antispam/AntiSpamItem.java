/*
 * Serializable anti-spam rule that holds a black or white item type, a bit set of event types
 * (VOICE, SMS), a bit set of which masks are valid (phone number, text) and the two mask strings.
 * Two items are equal when their event types overlap, their valid-field flags are identical and
 * every mask marked valid matches: the phone mask exactly, the text mask ignoring case. hashCode
 * uses only the parts that equals compares exactly, so equal items hash alike.
 */
package com.evvania.free.antispam;

import java.io.Serializable;

public class AntiSpamItem implements Serializable {
    private static final long serialVersionUID = 1;
    public static final int BLACK_ITEM = 1;
    public static final int MAX_TEXT_LENGTH = 140;
    public static final int PHONE_NUMBER_MASK = 1;
    public static final int SMS = 2;
    public static final int TEXT_MASK = 2;
    public static final int VOICE = 1;
    public static final int WHITE_ITEM = 2;
    /**
     * Bit set of VOICE (1) and SMS (2). equals needs at least one shared bit: 3 and 2 overlap, but
     * 1 and 2 do not.
     */
    public int mCellEventTypes;
    /**
     * Bit set of PHONE_NUMBER_MASK (1) and TEXT_MASK (2) that chooses which mask strings take part
     * in equals and hashCode.
     */
    public int mCellValidFields;
    public int mItemType;
    public String mPhoneNumberMask;
    public String mTextMask;

    public AntiSpamItem() {
    }

    /**
     * Copies all five fields. The two mask strings are shared with the source, which is harmless
     * because strings are immutable.
     */
    public AntiSpamItem(AntiSpamItem antiSpamItem) {
        mItemType = antiSpamItem.mItemType;
        mCellEventTypes = antiSpamItem.mCellEventTypes;
        mCellValidFields = antiSpamItem.mCellValidFields;
        mPhoneNumberMask = antiSpamItem.mPhoneNumberMask;
        mTextMask = antiSpamItem.mTextMask;
    }

    public AntiSpamItem(int i) {
        mItemType = i;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AntiSpamItem)) {
            return false;
        }
        AntiSpamItem antiSpamItem = (AntiSpamItem) obj;
        if (antiSpamItem == this) {
            return true;
        }
        boolean z = true;
        // mItemType is never compared, so a black item and a white item with the same masks are
        // equal.
        if ((mCellEventTypes & antiSpamItem.mCellEventTypes) == 0 || mCellValidFields != antiSpamItem.mCellValidFields) {
            z = false;
        } else {
            // Keep only the valid-field bits whose masks match; all valid fields must match
            int i = mCellValidFields & 3;
            // Example: with valid fields 3, equal phone masks and different text masks, bit 2 is
            // cleared and i becomes 1, which is not 3, so the items differ.
            if ((mCellValidFields & 1) != 0 && !mPhoneNumberMask.equals(antiSpamItem.mPhoneNumberMask)) {
                i &= -2;
            }
            if ((mCellValidFields & 2) != 0 && !mTextMask.equalsIgnoreCase(antiSpamItem.mTextMask)) {
                i &= -3;
            }
            // Any valid-field bit other than 1 and 2 is dropped by the & 3 above, so an item
            // carrying such a bit never equals another instance.
            if (i != mCellValidFields) {
                z = false;
            }
        }
        if (!z) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses only what equals compares exactly: valid-field flags and the masks they mark valid,
        // with the text mask hashed case-insensitively; null masks are skipped.
        int h = (mCellValidFields + 851) * 37;
        // Example: with valid fields 1, the start value is (1 + 851) * 37 = 31524; the phone mask
        // hash is then added and the sum is multiplied by 37.
        if ((mCellValidFields & 1) != 0 && mPhoneNumberMask != null) {
            h = (h + mPhoneNumberMask.hashCode()) * 37;
        }
        if ((mCellValidFields & 2) != 0 && mTextMask != null) {
            h += caseInsensitiveHash(mTextMask);
        }
        return h;
    }

    /**
     * Maps each char through upper case and then lower case, the same per-character folding
     * equalsIgnoreCase applies, so "Spam" and "SPAM" get the same hash.
     */
    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int k = 0; k < s.length(); k++) {
            h = h * 31 + Character.toLowerCase(Character.toUpperCase(s.charAt(k)));
        }
        return h;
    }
}
