/*
 * Reads a response and keeps the text of a "binReserveCertPub" element as reserveCertPub; other
 * nodes are ignored, and a later matching element overwrites it.
 */
package app.commands;

import app.util5.CommonUtils;
import app.work.LicenseIntervalWorker;

import org.w3c.dom.Node;

public final class ReserveCertCommand extends LicenseIntervalWorker {
    public String reserveCertPub;

    public ReserveCertCommand(String command, String id) {
        super(command, id);
    }

    @Override
    public final void readNode(Node node) {
        if("binReserveCertPub".equals(node.getNodeName())) {
            this.reserveCertPub = CommonUtils.getNodeText(node);
        }
    }
}
