/*
 * Writes a fixed SMS status request with an empty status array and the xsi:type
 * "aklwngt:CmdSmsStatus", hashes to zero bytes, and ignores incoming nodes.
 */
package app.commands;

import app.util4.AppUtils;

import com.evvania.libadminkit.HashSerializable;

import org.w3c.dom.Node;

public final class SmsStatusCommand extends AppUtils implements HashSerializable {
    @Override
    public final String toXml(String commandName) {
        return "<" + commandName + " xsi:type=\"aklwngt:CmdSmsStatus\"><sms-status-array></sms-status-array></" + commandName + ">";
    }

    @Override
    public final byte[] serializeForHash() {
        return new byte[0];
    }

    @Override
    public final void processNode(Node node) {
    }
}
