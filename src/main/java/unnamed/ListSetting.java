/*
 * Base value type for list settings stored as one delimited string; subclasses supply the text
 * conversion for each element. Reads split the stored string on the delimiter and convert each
 * token. Writes join the converted items and refuse any item whose text contains the delimiter.
 * checkType adds a check of each element against the element class on top of the base List check.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> element type
 */
abstract class ListSetting<T> extends ValueType {
    /**
     * Element class used by checkType; the base valueClass is always List.
     */
    private final Class<T> valueClass;
    private final String delimiter;

    @Override
    public final Object readValue(PreferencesStore storage, String key, Object defaultValue) {
        List<T> defaultList = ((List<T>) defaultValue);
        String str = storage.getString(key, null);
        // Null or empty text returns the caller's default list object itself, so an empty list,
        // which writeValue stores as "", reads back as the default.
        if (str == null || str.isEmpty())
            return defaultList;
        // String.split drops trailing empty tokens: "a;b;" reads as [a, b], while "a;;b" gives
        // three elements with an empty one in the middle.
        String[] tokens = str.split(delimiter);
        List<T> list = new ArrayList<T>(tokens.length);
        for (String s : tokens) {
            list.add(fromText(s));
        }
        return list;
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, Object value) {
        List<T> val = (List<T>) value;
        // The capacity is a guess of ten characters per item.
        StringBuilder sb = new StringBuilder(10 * val.size());
        boolean firstItem = true;
        for (T item : val) {
            // The delimiter goes only between items, so [a, b] becomes "a;b".
            if (firstItem) {
                firstItem = false;
            } else {
                sb.append(delimiter);
            }
            String textItem = toText(item);
            // An item containing the delimiter would split into several items on read. Writing
            // therefore stops with IllegalArgumentException before anything is stored.
            if (textItem != null && textItem.contains(delimiter))
                throw new IllegalArgumentException(textItem + " contains delimiter: " + delimiter);
            // StringBuilder appends a null text as the four letters "null".
            sb.append(textItem);
        }
        storage.putString(key, sb.toString());
    }

    protected ListSetting(Class<T> valueClass) {
        this(valueClass, ";");
    }

    /**
     * Private, so every subclass gets ';' through the protected constructor. An empty delimiter is
     * rejected before the fields are set.
     */
    private ListSetting(Class<T> valueClazz, String delim) {
        super(List.class);
        if (StringUtils.isEmpty(delim))
            throw new IllegalArgumentException("Delimiter must not be empty!");
        valueClass = valueClazz;
        delimiter = delim;
    }

    @Override
    public final void checkType(Object value) {
        // The base check rejects non-List values; after it, every element must be an instance of
        // valueClass.
        super.checkType(value);
        if (value instanceof List) {
            List val = (List) value;
            for (Object item : val) {
                if (!valueClass.isAssignableFrom(item.getClass())) {
                    throw new IllegalArgumentException("Runtime value " + item + " is not supported " +
                            "by setting class " + valueClass);
                }
            }
        }
    }

    protected abstract T fromText(String str);

    protected abstract String toText(T item);
}
