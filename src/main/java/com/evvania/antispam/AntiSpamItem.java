package com.evvania.antispam;

import java.io.Serializable;

/**
 * One black- or white-list rule. Type, event-type and mask-field constants are bit flags, so VOICE
 * | SMS is 3 and PHONE_NUMBER_MASK | TEXT_MASK is 3.
 */
public class AntiSpamItem implements Serializable
{
	private static final long serialVersionUID = 1L;

    public static final int BLACK_ITEM = 1;
    public static final int WHITE_ITEM = 2;

    public static final int VOICE = 1;
    public static final int SMS = 2;

    public static final int PHONE_NUMBER_MASK = 1;
    public static final int TEXT_MASK = 2;

    public static final int MAX_TEXT_LENGTH = 140;

    /**
     * Black or white item.
     * {@link #BLACK_ITEM}, {@link #WHITE_ITEM}.
     */
    public int mItemType;

    /**
     * Types of cell events the rule applies to.
     * {@link #VOICE}, {@link #SMS}.
     */
    public int mCellEventTypes;

    /**
     * Flag of valid mask fields, defining rule for cell event detection.
     * {@link #PHONE_NUMBER_MASK},  {@link #TEXT_MASK}.
     */
    public int mCellValidFields;

    /**
     * Telephone number, defining rule for cell event detection.
     */
    public String mPhoneNumberMask;

    /**
     * Message text mask.
     */
    public String mTextMask;

    public AntiSpamItem()
    {
        super();
    }

	@Override
	public boolean equals(Object objToCompare)
	{
		if (objToCompare == null)
			return false;
		if (!(objToCompare instanceof AntiSpamItem))
			return false;

		AntiSpamItem firstItem = (AntiSpamItem)objToCompare;
		if (firstItem == this)
			return true;

		// Two rules match when they share at least one event type and have the same set of mask
		// fields, and every field in that set is equal. For example, VOICE and VOICE|SMS with the
		// same number match. mItemType is not compared, so a black and a white rule with the same
		// masks are equal.
		int result = 0;
		if ((mCellEventTypes & firstItem.mCellEventTypes) != 0)
		{
			if (mCellValidFields == firstItem.mCellValidFields)
			{
				if ((mCellValidFields & PHONE_NUMBER_MASK) != 0)
				{
					if (mPhoneNumberMask.equals(firstItem.mPhoneNumberMask))
						result |= PHONE_NUMBER_MASK;
				}
				if ((mCellValidFields & TEXT_MASK) != 0)
				{
					// Text masks compare case-insensitively, while phone masks compare exactly.
					if (mTextMask.equalsIgnoreCase(firstItem.mTextMask))
						result |= TEXT_MASK;
				}
				if (result == mCellValidFields)
					return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Only what equals compares exactly: the valid fields and, when valid, the phone mask.
		int resultHash = 23;
		resultHash = resultHash * 37 + mCellValidFields;
		if ((mCellValidFields & PHONE_NUMBER_MASK) != 0 && mPhoneNumberMask != null)
			resultHash = resultHash * 37 + mPhoneNumberMask.hashCode();
		return resultHash;
	}

    /**
     * Field-by-field copy. The mask strings are shared, which String immutability allows.
     */
    public AntiSpamItem(AntiSpamItem item)
    {
        this.mItemType = item.mItemType;
        this.mCellEventTypes = item.mCellEventTypes;
        this.mCellValidFields = item.mCellValidFields;
        this.mPhoneNumberMask = item.mPhoneNumberMask;
        this.mTextMask = item.mTextMask;
    }

    public AntiSpamItem(int type)
    {
    	this.mItemType = type;
    }

    public AntiSpamItem(com.evvania.free.antispam.AntiSpamItem other)
	{
		mItemType = other.mItemType;
		mCellEventTypes = other.mCellEventTypes;
		mCellValidFields = other.mCellValidFields;
		mPhoneNumberMask = other.mPhoneNumberMask;
		mTextMask = other.mTextMask;
	}
}
