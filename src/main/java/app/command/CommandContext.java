package app.command;

import app.commands.CertificatesCommand;
import app.daldavik.StatusListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The state of a piece of work handed on: a queued task (its status and the thread running it),
 * a local proxy being started (its status, -2 once it failed), or a finished command (its result
 * code and data).
 */
public class CommandContext implements StatusListener {
    /** Type of a server command that hands out certificates. */
    public static final int CERTIFICATES = 9;

    public final int kind;
    /** 0 queued, started or listening; -2 refused or failed. */
    public volatile int status;
    /** The thread that runs a queued task. */
    public Object thread;
    /** What the work is done for, such as the scanning engine behind a proxy. */
    public Object owner;
    /** Type of the server command that this result answers. */
    public int type;
    public int code;
    public Object data;
    /** The command the server queued after this one, once it is known. */
    public Object nextCommand;

    public CommandContext(int kind, boolean started) {
        this.kind = kind;
        this.status = started ? 0 : -1;
    }

    public CommandContext(Object owner) {
        this.kind = 0;
        this.owner = owner;
        this.status = -1;
    }

    public CommandContext(int code, Object data, int kind) {
        this.kind = kind;
        this.code = code;
        this.data = data;
        this.status = code == 0 ? 0 : -2;
    }

    /**
     * Reads a command node of the server: its "type" child gives the type (-1 when missing or not
     * a number) and its "data" child the payload, read into a {@link CertificatesCommand} for a
     * certificates command (type 9).
     */
    public static CommandContext parse(Node node) {
        int type = -1;
        Node data = null;
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if ("type".equals(child.getNodeName())) {
                final String text = child.getTextContent();
                try {
                    type = text == null ? -1 : Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                    type = -1;
                }
            } else if ("data".equals(child.getNodeName())) {
                data = child;
            }
        }
        Object payload = data;
        if (type == CERTIFICATES && data != null) {
            final CertificatesCommand certificates = new CertificatesCommand();
            certificates.processNode(data);
            payload = certificates;
        }
        return new CommandContext(type, payload, type);
    }

    @Override
    public void onProgress(int status) {
        this.status = status;
    }

    @Override
    public void onFinished() {
        this.status = 0;
    }
}
