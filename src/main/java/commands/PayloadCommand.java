package commands;

import android.util.Base64;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import app.util4.AppUtils;

import org.w3c.dom.Node;

/**
 * A server command whose payload (settings or policies as JSON) arrives base64-encoded in the
 * element text. Only parsed from XML; body holds the decoded bytes.
 */
public final class PayloadCommand extends AppUtils {
    public byte[] body;

    @Override
    public final String toXml(String str) {
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }

    @Override
    public final void processNode(Node node) throws CommandProcessException {
        if (node == null) {
            throw new CommandProcessException("Command payload is missing");
        }
        String text = node.getTextContent();
        try {
            this.body = Base64.decode(text == null ? "" : text.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException ex) {
            throw new CommandProcessException("Command payload is not valid base64", ex);
        }
    }
}
