package unnamed;

import org.w3c.dom.Node;

/**
 * A parameter set sent to the server together with its hash (the settings the device reports).
 */
public final class CmdParAndHash extends XmlCommand {
    private final ParamsNode parameters = new ParamsNode();
    private String hash = "";

    public final ParamsNode getParameters() {
        return parameters;
    }

    public final void setHash(final String hash) {
        this.hash = hash == null ? "" : hash;
    }

    @Override
    public final void parseXml(final Node node) {
        // Sent only; the server never sends it.
    }

    @Override
    public final String convert(final String commandType) {
        return "<" + commandType + " xsi:type=\"aklwngt:CmdParAndHash\"><hash xsi:type=\"xsd:base64Binary\">"
                + hash + "</hash>" + parameters.toXml("parameters") + "</" + commandType + ">";
    }
}
