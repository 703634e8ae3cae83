package app.command;

import app.commands.CertificatesCommand;
import app.commands.CustomCommandIdsCommand;
import app.commands.CustomCommandsCommand;
import app.commands.GcmCommand;
import app.commands.SmsStatusIdCommand;
import app.commands.TypesInfoCommand;
import app.daldavik.StatusListener;
import app.util5.CommonUtils;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import commands.PayloadCommand;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import protocol.ParamsCommand;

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
     * a number) and its "data" child the payload, read by {@link #parsePayload(int, Node)}.
     */
    public static CommandContext parse(Node node) throws CommandProcessException {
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
        Object payload = data == null ? null : parsePayload(type, data);
        return new CommandContext(type, payload, type);
    }

    /**
     * Reads the data node of a server command into the payload class of its type: the settings or
     * policies (2, 3), the event types subscribed to (4), the SMS ids (8), the certificates (9), the
     * custom commands (11) and their ids (12), the push registration (13) and the KSN proxy
     * parameters (14). For any other type the node itself is the payload.
     */
    public static Object parsePayload(int type, Node data) throws CommandProcessException {
        switch (type) {
            case 2:
            case 3:
                final PayloadCommand settings = new PayloadCommand();
                settings.processNode(data);
                return settings;
            case 4:
                final TypesInfoCommand types = new TypesInfoCommand();
                types.processNode(data);
                return types;
            case 8:
                final SmsStatusIdCommand smsIds = new SmsStatusIdCommand();
                smsIds.processNode(data);
                return smsIds;
            case CERTIFICATES:
                final CertificatesCommand certificates = new CertificatesCommand();
                certificates.processNode(data);
                return certificates;
            case 11:
                final CustomCommandsCommand customCommands = new CustomCommandsCommand();
                customCommands.processNode(data);
                return customCommands;
            case 12:
                final CustomCommandIdsCommand customCommandIds = new CustomCommandIdsCommand();
                customCommandIds.processNode(data);
                return customCommandIds;
            case 13:
                final GcmCommand gcm = new GcmCommand();
                gcm.processNode(data);
                return gcm;
            case 14:
                return new ParamsCommand(new ArrayList<Object>(Arrays.asList(CommonUtils.getChildTexts(data))));
            default:
                return data;
        }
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
