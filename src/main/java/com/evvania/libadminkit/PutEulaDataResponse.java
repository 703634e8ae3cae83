package com.evvania.libadminkit;

import app.work.LicenseIntervalWorker;

import org.w3c.dom.Node;

/** Uploads the EULA acceptance date and text to the administration server; its answer carries nothing else. */
public final class PutEulaDataResponse extends LicenseIntervalWorker {
    public PutEulaDataResponse(String requestName, String responseName) {
        super(requestName, responseName);
    }

    @Override
    public void readNode(Node node) {
        // the answer has no fields besides the error that the base reads
    }
}
