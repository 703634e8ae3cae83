package com.evvania.libadminkit;

import app.work.LicenseIntervalWorker;

import org.w3c.dom.Node;

/** Asks the administration server whether the EULA was already accepted there. */
public final class EulaAcceptanceResponse extends LicenseIntervalWorker {
    /** True when the server reports the EULA accepted; false until its answer says so. */
    private boolean accepted;

    public EulaAcceptanceResponse(String requestName, String responseName) {
        super(requestName, responseName);
    }

    public boolean getAccepted() {
        return accepted;
    }

    @Override
    public void readNode(Node node) {
        String name = node.getNodeName();
        if (name != null && name.startsWith("b") && name.contains("Accept")) {
            String text = node.getTextContent();
            accepted = text != null && ("1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim()));
        }
    }
}
