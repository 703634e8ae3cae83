/*
 * Serializes one of two hash-carrying commands, chosen by the constructor used. One is dynamic
 * application info wrapping an IpAddressCommand; the other is parameters wrapping a ParamParams.
 * The type field decides both the cast applied to params and the xsi:type written. processNode
 * reads nothing back.
 */
package app.commands;

import app.util.SharedHelpers;
import app.util4.AppUtils;

import org.w3c.dom.Node;

public final class ParamCommand extends AppUtils {
    // 0: dynamic application info, 1: parameters with hash.
    public final int type;
    public final Object params;
    public String hash;

    /**
     * The hash is appended unchanged into the base64Binary element, so a null hash shows up as the
     * text "null".
     */
    public ParamCommand(IpAddressCommand params, String hash) {
        this.type = 0;
        this.params = params;
        this.hash = hash;
    }

    /**
     * The parameter form starts with an empty hash and an empty ParamParams.
     */
    public ParamCommand() {
        this.type = 1;
        this.hash = "";
        this.params = new ParamParams();
    }

    private final void readParams(Node node) {
        switch (this.type) {
        }
    }

    private final void readStatus(Node node) {
        switch (this.type) {
        }
    }

    @Override
    public final String toXml(String str) {
        // Any type other than 0 takes the parameter branch and casts params to match, so only the
        // two constructors keep type and params consistent.
        switch (this.type) {
            case 0:
                return SharedHelpers.newBuilderStrings3("<", str, " xsi:type=\"aklwngt:CmdAppInfoDynamic\"><hash xsi:type=\"xsd:base64Binary\">")
                        .append(this.hash).append("</hash>").append(((IpAddressCommand) this.params).toXml("devInfoDynamic")).append("</")
                        .append(str).append('>').toString();
            default:
                return SharedHelpers.newBuilderStrings3("<", str, " xsi:type=\"aklwngt:CmdParAndHash\"><hash xsi:type=\"xsd:base64Binary\">")
                        .append(this.hash).append("</hash>").append(((ParamParams) this.params).toXml("parameters")).append("</")
                        .append(str).append('>').toString();
        }
    }

    @Override
    public final void processNode(Node node) {
        switch (this.type) {
        }
    }
}
