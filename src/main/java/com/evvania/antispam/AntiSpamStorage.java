package com.evvania.antispam;

import android.content.Context;

import com.dorrarex.components.io.SafeFileStorage;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.EmptyStorageEnumeration;

public class AntiSpamStorage implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final Object lock = new Object();

    // Storage operation status
    public static final int STORAGE_GOOD = 0;
    public static final int STORAGE_FAIL = 1;
    public static final int STORAGE_ITEM_ALREADY_EXISTS = 2;
    public static final int STORAGE_CANT_FIND_ITEM = 3;
    public static final int STORAGE_INVALID_ITEM = 4;

    private Vector<AntiSpamItem> mBlackItems = new Vector<AntiSpamItem>();
    private Vector<AntiSpamItem> mWhiteItems = new Vector<AntiSpamItem>();

    private static AntiSpamStorage sInstance;

    public static synchronized AntiSpamStorage instance()
    {
        if (sInstance == null)
        {
            // A missing file or a null restore result starts the storage with empty lists instead
            // of failing.
            File appDir = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);
            File antiSpamFile = new File(appDir, "antispamfolders.dat");
            AntiSpamStorage storage = (AntiSpamStorage)SafeFileStorage.restore(antiSpamFile);
            sInstance = storage != null ? storage : new AntiSpamStorage();
        }
        return sInstance;
    }

    private AntiSpamStorage()
    {
    }

    /**
     * Stores the caller's vectors themselves rather than copies, then persists them.
     */
    public void importItems(Vector<AntiSpamItem> black, Vector<AntiSpamItem> white)
    {
        synchronized (lock)
        {
            mBlackItems = black;
            mWhiteItems = white;
            save();
        }
    }

    /**
     * Notifies that the black and white lists have changed.
     */
    private void notifyListChanged()
    {
        AppContext.getComponents().post(
            AntispamEventType.BlackListChanged.newEvent(Integer.valueOf(mBlackItems.size()))
        );
        AppContext.getComponents().post(
            AntispamEventType.WhiteListChanged.newEvent(Integer.valueOf(mWhiteItems.size()))
        );
    }

    /**
     * Adds new rule and saves the storage.
     * @param item
     *        AntiSpam rule to add.
     * @return
     *        {@link AntiSpamStorage#STORAGE_GOOD}
     *        {@link AntiSpamStorage#STORAGE_FAIL}
     *        {@link AntiSpamStorage#STORAGE_ITEM_ALREADY_EXISTS}
     *        {@link AntiSpamStorage#STORAGE_INVALID_ITEM}
     */
    public int create(AntiSpamItem item)
    {
        if (!isValidItem(item))
            return STORAGE_INVALID_ITEM;

        // With no type given, both lists are searched in full, so masks already used by a rule in
        // the other list are rejected too.
        if (checkItemExists(item))
            return STORAGE_ITEM_ALREADY_EXISTS;

        if (item.mItemType == AntiSpamItem.BLACK_ITEM)
            mBlackItems.addElement(item);
        else if (item.mItemType == AntiSpamItem.WHITE_ITEM)
            mWhiteItems.addElement(item);
        else
            return STORAGE_INVALID_ITEM;

        // The in-memory list is already changed when save runs, and a STORAGE_FAIL result does not
        // undo it.
        return save();
    }

    /**
     * Updates rule and saves the storage.
     * @param type
     *        {@link AntiSpamItem#BLACK_ITEM} or {@link AntiSpamItem#WHITE_ITEM}.
     * @param index
     *        Previous rule index.
     * @param item
     *        New value of the rule.
     * @return
     *        {@link AntiSpamStorage#STORAGE_GOOD}
     *        {@link AntiSpamStorage#STORAGE_FAIL}
     *        {@link AntiSpamStorage#STORAGE_CANT_FIND_ITEM}
     *        {@link AntiSpamStorage#STORAGE_ITEM_ALREADY_EXISTS}
     *        {@link AntiSpamStorage#STORAGE_INVALID_ITEM}
     */
    public int update(int type, int index, AntiSpamItem item)
    {
        if (!isValidItem(item))
            return STORAGE_INVALID_ITEM;

        Vector<AntiSpamItem> src;
        // A rule cannot move between lists: the type argument and the item's own type must agree.
        if (type == AntiSpamItem.BLACK_ITEM &&
                item.mItemType == AntiSpamItem.BLACK_ITEM)
        {
            src = mBlackItems;
        }
        else
        if (type == AntiSpamItem.WHITE_ITEM &&
                item.mItemType == AntiSpamItem.WHITE_ITEM)
        {
            src = mWhiteItems;
        }
        else
        {
            return STORAGE_INVALID_ITEM;
        }

        // index is the position in the chosen list, in the same order getIterator enumerates.
        if (index < 0 || index >= src.size())
            return STORAGE_CANT_FIND_ITEM;

        // The replaced slot is skipped only in its own list, so re-saving a rule unchanged is not
        // a duplicate. A match at any index of the other list still is.
        if (checkItemExists(item, type, index))
            return STORAGE_ITEM_ALREADY_EXISTS;

        src.setElementAt(item, index);

        return save();
    }

    /**
     * Removes rule from storage.
     * @param type
     *        {@link AntiSpamItem#BLACK_ITEM} or {@link AntiSpamItem#WHITE_ITEM}.
     * @param index
     *        Rule index, as in {@link AntiSpamStorage#getIterator(int)}.
     * @return
     *        {@link AntiSpamStorage#STORAGE_GOOD}
     *        {@link AntiSpamStorage#STORAGE_FAIL}
     *        {@link AntiSpamStorage#STORAGE_CANT_FIND_ITEM}
     *        {@link AntiSpamStorage#STORAGE_INVALID_ITEM}
     */
    public int delete(int type, int index)
    {
        Vector<AntiSpamItem> src;
        if (type == AntiSpamItem.BLACK_ITEM)
            src = mBlackItems;
        else if (type == AntiSpamItem.WHITE_ITEM)
            src = mWhiteItems;
        else
            return STORAGE_INVALID_ITEM;

        if (index < 0 || index >= src.size())
            return STORAGE_CANT_FIND_ITEM;

        // Later rules shift down by one, so indices held by callers no longer point at the same
        // rules.
        src.removeElementAt(index);
        return save();
    }

    /**
     * Removes all rules from storage.
     * @param type
     *        {@link AntiSpamItem#BLACK_ITEM} or {@link AntiSpamItem#WHITE_ITEM}.
     * @return
     *        {@link AntiSpamStorage#STORAGE_GOOD}
     *        {@link AntiSpamStorage#STORAGE_FAIL}
     *        {@link AntiSpamStorage#STORAGE_INVALID_ITEM}
     */
    public int deleteAll(int type)
    {
        Vector<AntiSpamItem> src;
        if (type == AntiSpamItem.BLACK_ITEM)
            src = mBlackItems;
        else if (type == AntiSpamItem.WHITE_ITEM)
            src = mWhiteItems;
        else
            return STORAGE_INVALID_ITEM;

        src.removeAllElements();
        return save();
    }

    /**
     * Obtains enumeration for this storage.
     * @param type
     *        {@link AntiSpamItem#BLACK_ITEM} or {@link AntiSpamItem#WHITE_ITEM}.
     * @return
     *        Enumerator object, providing item retrieval for specified type rules.
     */
    public Enumeration<AntiSpamItem> getIterator(int type)
    {
        // Enumerates copies held in a new vector. Callers cannot change stored rules through it,
        // and later list edits do not alter an enumeration already handed out.
        Enumeration<AntiSpamItem> enumeration;
        switch (type)
        {
            case AntiSpamItem.BLACK_ITEM:
                Vector<AntiSpamItem> blackItems = new Vector<AntiSpamItem>();
                for (int i = 0; i < mBlackItems.size(); i++)
                {
                    blackItems.addElement(new AntiSpamItem(mBlackItems.elementAt(i)));
                }
                enumeration = blackItems.elements();
                break;
            case AntiSpamItem.WHITE_ITEM:
                Vector<AntiSpamItem> whiteItems = new Vector<AntiSpamItem>();
                for (int i = 0; i < mWhiteItems.size(); i++)
                {
                    whiteItems.addElement(new AntiSpamItem(mWhiteItems.elementAt(i)));
                }
                enumeration = whiteItems.elements();
                break;
            default:
                // Unknown types do not throw here, unlike getItem.
                enumeration = new EmptyStorageEnumeration(this);
                break;
        }
        return enumeration;
    }

    /**
     * Throws IllegalArgumentException for an unknown type and ArrayIndexOutOfBoundsException for a
     * bad index. Returns a copy.
     */
    public AntiSpamItem getItem(int type, int index)
    {
        Vector<AntiSpamItem> src;
        if (type == AntiSpamItem.BLACK_ITEM)
            src = mBlackItems;
        else if (type == AntiSpamItem.WHITE_ITEM)
            src = mWhiteItems;
        else
            throw new IllegalArgumentException();

        return new AntiSpamItem(src.elementAt(index));
    }

    /**
     * Notifies listeners and serializes the storage to file.
     * @return
     *        {@link AntiSpamStorage#STORAGE_GOOD}
     *        {@link AntiSpamStorage#STORAGE_FAIL}
     */
    private int save()
    {
        // Listeners are notified before the write, so they receive the new counts even when the
        // write fails.
        notifyListChanged();
        File appDir = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);
        File antiSpamFile = new File(appDir, "antispamfolders.dat");
        // Both lists are written as one object on every change.
        if (!SafeFileStorage.store(antiSpamFile, this))
            return AntiSpamStorage.STORAGE_FAIL;
        return AntiSpamStorage.STORAGE_GOOD;
    }

    /**
     * An item is valid if it is not null, has event types and valid fields set,
     * and is either a black or a white item.
     */
    private static boolean isValidItem(AntiSpamItem item)
    {
        // && binds tighter than ||, so the last line reads as "type is neither black nor white".
        if (item == null ||
                item.mCellEventTypes == 0 ||
                item.mCellValidFields == 0 ||
                item.mItemType != AntiSpamItem.BLACK_ITEM && item.mItemType != AntiSpamItem.WHITE_ITEM)
            return false;

        return true;
    }

    public boolean checkItemExists(AntiSpamItem item)
    {
        return checkItemExists(item, -1, -1);
    }

    /**
     * type picks the list in which index is skipped, and the other list is always searched in
     * full. Any other type, such as -1 from the one-argument form, skips nothing.
     */
    public boolean checkItemExists(AntiSpamItem item,  int type, int index)
    {
        boolean result = false;
        switch (type)
        {
            case AntiSpamItem.WHITE_ITEM:
                if (containsDuplicate(mBlackItems, item, -1)
                        || containsDuplicate(mWhiteItems, item, index))
                {
                    result = true;
                }
                break;
            case AntiSpamItem.BLACK_ITEM:
                if (containsDuplicate(mBlackItems, item, index)
                        || containsDuplicate(mWhiteItems, item, -1))
                {
                    result = true;
                }
                break;
            default:
                if (containsDuplicate(mBlackItems, item, -1)
                        || containsDuplicate(mWhiteItems, item, -1))
                {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Checks whether the storage holds an item equal to the given one.
     *
     * @param value
     *            Item to look for.
     * @param excludingIndex
     *            Index to skip, or -1 to check all items.
     */
    private static boolean containsDuplicate(Vector<AntiSpamItem> itemsStorage, AntiSpamItem value, int excludingIndex)
    {
        boolean found = false;
        for (int i = 0; i < itemsStorage.size(); i++)
        {
            AntiSpamItem item = itemsStorage.elementAt(i);
            // The stored item's equals is called with value, so a null value yields false rather
            // than an exception.
            if (i != excludingIndex && item.equals(value))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Unknown types count as 0.
     */
    public int getCount(int type)
    {
        switch (type)
        {
            case AntiSpamItem.BLACK_ITEM:
                return mBlackItems.size();
            case AntiSpamItem.WHITE_ITEM:
                return mWhiteItems.size();
        }
        return 0;
    }
}
