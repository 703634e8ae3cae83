package app.commands;

/**
 * A value the administration server protocol carries as XML.
 */
public interface XmlWritable {

    /** The value as an XML element of the given name. */
    String toXml(String tagName);
}
