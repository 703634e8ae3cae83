package app.commands;

/**
 * One update configuration of the product reported to the server, as named values.
 */
public final class RootFilterItem {
    public final ParamParams values = new ParamParams();

    public String toXml(String tagName) {
        return values.toXml(tagName);
    }
}
