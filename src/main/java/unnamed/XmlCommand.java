package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

/**
 * A command that fills itself from an XML node and can also be turned into a string.
 */
public abstract class XmlCommand implements StringConverter
{
    /**
     * Parses XML node and fills current object
     * @param node the XML node to parse
     * @throws CommandProcessException if the XML node has unexpected or incorrect data
     */
    public abstract void parseXml(Node node) throws CommandProcessException;
}
