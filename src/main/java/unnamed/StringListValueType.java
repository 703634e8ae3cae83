/*
 * String list setting whose elements are stored unchanged as ';'-separated text, so elements must
 * not contain ';'.
 */
package unnamed;

final class StringListValueType extends ListSetting<String> {

    StringListValueType() {
        super(String.class);
    }

    @Override
    protected final String fromText(String str) {
        return str;
    }

    @Override
    protected final String toText(String item) {
        return item;
    }
}
