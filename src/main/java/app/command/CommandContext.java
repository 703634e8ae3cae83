package app.command;

import app.daldavik.StatusListener;

/**
 * The state of a piece of work handed on: a queued task (its status and the thread running it),
 * a local proxy being started (its status, -2 once it failed), or a finished command (its result
 * code and data).
 */
public class CommandContext implements StatusListener {
    public final int kind;
    /** 0 queued, started or listening; -2 refused or failed. */
    public volatile int status;
    /** The thread that runs a queued task. */
    public Object thread;
    /** What the work is done for, such as the scanning engine behind a proxy. */
    public Object owner;
    public int code;
    public Object data;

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

    @Override
    public void onProgress(int status) {
        this.status = status;
    }

    @Override
    public void onFinished() {
        this.status = 0;
    }
}
