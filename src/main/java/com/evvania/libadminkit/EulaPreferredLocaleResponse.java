package com.evvania.libadminkit;

import app.work.LicenseIntervalWorker;

import org.w3c.dom.Node;

/** Asks the administration server for the locale in which it wants the EULA text. */
public final class EulaPreferredLocaleResponse extends LicenseIntervalWorker {
    /** The server's locale, for example "en"; empty until its answer is read. */
    private String locale = "";

    public EulaPreferredLocaleResponse(String requestName, String responseName) {
        super(requestName, responseName);
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public void readNode(Node node) {
        String name = node.getNodeName();
        if (name != null && (name.endsWith("Loc") || name.contains("Locale"))) {
            String text = node.getTextContent();
            locale = text != null ? text.trim() : "";
        }
    }
}
