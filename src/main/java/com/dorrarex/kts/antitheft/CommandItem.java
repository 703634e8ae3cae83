package com.dorrarex.kts.antitheft;

/** A remote or SMS anti-theft command waiting to be run on the device. */
public class CommandItem extends QueueItem {
    private static final long serialVersionUID = 1L;

    private final ActionInfo actionInfo;

    public CommandItem(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    /** Commands run on the device itself; they need no network. */
    @Override
    public boolean isNetworkDependant() {
        return false;
    }

    @Override
    protected String getId() {
        return actionInfo.getActionId();
    }
}
