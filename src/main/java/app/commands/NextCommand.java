/*
 * On an "oNextCommand" element, builds a CertificatesCommand from its "data" child and stores it.
 * It also parses the same element as a CommandContext and gives that context the same next
 * command.
 */
package app.commands;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import app.work.LicenseIntervalWorker;

import app.command.CommandContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NextCommand extends LicenseIntervalWorker {
    public CertificatesCommand nextCommand;

    public NextCommand(String command, String id) {
        super(command, id);
    }

    @Override
    public final void readNode(Node node) throws CommandProcessException {
        if("oNextCommand".equals(node.getNodeName())) {
            NodeList children = node.getChildNodes();
            CertificatesCommand parsed = null;
            // When several "data" children appear, only the last one is kept; with none,
            // nextCommand becomes null and any earlier value is lost.
            for(int index = 0; index < children.getLength(); ++index) {
                Node child = children.item(index);
                if("data".equals(child.getNodeName())) {
                    parsed = new CertificatesCommand();
                    parsed.processNode(child);
                }
            }

            this.nextCommand = parsed;
            // The parsed context is not kept here; only its nextCommand field is set.
            CommandContext.parse(node).nextCommand = this.nextCommand;
        }
    }
}
