package com.evvania.endpoint;

import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.CustomCommandStatusesHolder;
import unnamed.DataItem;
import unnamed.DataList;
import unnamed.NameValue;
import app.commands.ParamError;
import unnamed.ParamsNode;
import app.commands.ParamEntry;
import app.commands.ParamParams;
import unnamed.CustomCommandStatusStore;

/**
 * Entries waiting to be batched live in memory only. Saved statuses go to the shared Data
 * instance, which writes them to disk on every change.
 */
public class CustomCommandStatusesStorage implements CustomCommandStatusStore {
    private static boolean assertionsDisabled = !CustomCommandStatusesStorage.class.desiredAssertionStatus();
    static final String TAG = CustomCommandStatusesStorage.class.getSimpleName();
    private final ArrayList pendingStatuses;

    public CustomCommandStatusesStorage(AppUtils appUtils) {
        this();
    }

    private CustomCommandStatusesStorage() {
        this.pendingStatuses = new ArrayList();
    }

    public static CustomCommandStatusesStorage getInstance() {
        return CustomCommandStatusesHolder.getStorage();
    }

    /** The parameters in the form a command status keeps them: one entry per named value. */
    private static ParamParams toParamParams(ParamsNode paramsNode) {
        if (paramsNode == null) {
            return null;
        }
        ParamParams params = new ParamParams();
        for (Object item : paramsNode.items) {
            NameValue nameValue = (NameValue) item;
            params.addNode(new ParamEntry(nameValue.name, nameValue.value));
        }
        return params;
    }

    /**
     * Replaces any status stored under the same command id, then writes the whole map to disk.
     */
    public static void saveStatus(String commandId, int status, ParamsNode paramsNode, ParamError paramError) {
        CustomCommandStatus customCommandStatus = new CustomCommandStatus(commandId, status, toParamParams(paramsNode), null);
        CustomCommandStatusesStorage$Data instance = CustomCommandStatusesStorage$Data.getInstance();
        instance.customCommandStatuses.put(commandId, customCommandStatus);
        instance.save();
    }

    /**
     * Synchronized because pendingStatuses is a plain ArrayList.
     */
    public final synchronized void addStatus(String commandId, ParamsNode paramsNode) {
        this.pendingStatuses.add(paramsNode);
        // Every five collected entries are bundled into one "Photos" status
        if (this.pendingStatuses.size() == 5) {
            DataList dataList = new DataList();
            Iterator it = this.pendingStatuses.iterator();
            while (it.hasNext()) {
                ParamsNode paramsNode2 = (ParamsNode) it.next();
                DataItem dataItem = new DataItem();
                dataItem.value = paramsNode2;
                dataList.items.addElement(dataItem);
            }
            ParamsNode paramsNode3 = new ParamsNode();
            NameValue nameValue = new NameValue("Photos", dataList);
            paramsNode3.items.addElement(nameValue);
            // Only the commandId of the call that completes the batch is used as the key. Status 2
            // counts as pending in hasPendingCommands, and the buffer starts over empty
            // afterwards.
            saveStatus(commandId, 2, paramsNode3, null);
            this.pendingStatuses.clear();
        }
    }

    @Override
    public final void removeStatus(String commandId) {
        CustomCommandStatusesStorage$Data instance = CustomCommandStatusesStorage$Data.getInstance();
        instance.customCommandStatuses.remove(commandId);
        instance.save();
    }

    /**
     * Returns a copy, so callers can iterate or modify it without touching the stored map.
     */
    public static HashMap getStatuses() {
        return new HashMap(CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses);
    }

    /**
     * Only statuses 2 and 3 count as pending. An empty map gives false.
     */
    public static boolean hasPendingCommands() {
        Iterator it = CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses.values().iterator();
        while (it.hasNext()) {
            CustomCommandStatus customCommandStatus = (CustomCommandStatus) it.next();
            switch (customCommandStatus.getStatus()) {
                case 2:
                case 3:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
