/*
 * Parses a list of custom commands from incoming XML into NamedParams entries. On output, it
 * writes any pending statuses by handing them to CustomCommandStatusCommand. parseXml fills
 * commands, and callers fill statuses before convert.
 */
package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CustomCommandsCommand extends XmlCommand {
    public LinkedList commands;
    public ArrayList statuses;

    public CustomCommandsCommand() {
        this.commands = new LinkedList();
        this.statuses = new ArrayList();
    }

    @Override
    public final void parseXml(Node doc) throws CommandProcessException {
        LinkedList list = this.commands;
        // Cleared first, so a parse that throws leaves only the commands read before the failure.
        list.clear();

        Node customCommands = doc.getFirstChild();
        // The first child must be cc-args; each of its children is one command.
        if (customCommands == null || !"cc-args".equals(customCommands.getNodeName())) {
            throw new CommandProcessException("Unexpected custom commands node structure!");
        }

        NodeList ccArgs = customCommands.getChildNodes();
        int a = 0;

        String s = null;
        String s2 = null;
        ParamsNode paramsNode = null;

        for (; a < ccArgs.getLength(); ++a) {
            Node ccArgItem = ccArgs.item(a);

            if (ccArgItem == null) {
                throw new CommandProcessException("Unexpected custom command node structure!");
            }

            // Reset for each item, so values from the previous command never leak into this one.
            s = null;
            s2 = null;
            paramsNode = null;

            NodeList ccNodeList = ccArgItem.getChildNodes();
            int a1 = 0;

            for (; a1 < ccNodeList.getLength(); ++a1) {
                Node ccNodeItem = ccNodeList.item(a1);

                if (ccNodeItem == null) {
                    throw new CommandProcessException("Unexpected custom command node structure!");
                }

                // A missing tag leaves its value null, a repeated tag keeps its last occurrence,
                // and unknown tags are skipped.
                if ("cc-id".equals(ccNodeItem.getNodeName())) {
                    s2 = AppUtils.getNodeText(ccNodeItem);
                } else if ("cc-type".equals(ccNodeItem.getNodeName())) {
                    s = AppUtils.getNodeText(ccNodeItem);
                } else if ("cc-agrs".equals(ccNodeItem.getNodeName())) {
                    paramsNode = ParamsNode.parse(ccNodeItem);
                }
            }
            // s2 carries the cc-id text and s the cc-type text.
            list.add(new NamedParams(s2, s, paramsNode));
        }
    }

    @Override
    public final String convert(String commandType) {
        // With no statuses the method returns null rather than an empty element; otherwise the
        // output matches CustomCommandStatusCommand.convert for the same list.
        if (!this.statuses.isEmpty()) {
            CustomCommandStatusCommand customCommandStatusCommand = new CustomCommandStatusCommand();
            ArrayList statuses = this.statuses;
            customCommandStatusCommand.statuses.clear();
            customCommandStatusCommand.statuses.addAll(statuses);
            return customCommandStatusCommand.convert(commandType);
        } else {
            return null;
        }
    }
}
