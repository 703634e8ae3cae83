/*
 * Carries an IP address as a long and writes it inside an "ip-addr" element named after the given
 * command; incoming nodes are ignored.
 */
package app.commands;

import app.util.SharedHelpers;
import app.util4.AppUtils;

import org.w3c.dom.Node;

public final class IpAddressCommand extends AppUtils {
    public final long ipAddress;

    public IpAddressCommand(long ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public final void processNode(Node node) {
    }

    @Override
    public final String toXml(String commandName) {
        return SharedHelpers.concatToBuilder("<", commandName, "><ip-addr>").append(this.ipAddress).append("</ip-addr></").append(commandName).append('>').toString();
    }
}
