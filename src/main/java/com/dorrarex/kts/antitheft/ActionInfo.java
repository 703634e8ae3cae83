/*
 * Serializable record of one anti-theft command: its type, its source (SMS flag and phone), an id,
 * a state and result, and its parameters kept as a JSON string that getArgument parses on demand.
 * AntiThiefFacade wraps instances in command items for its command queue.
 */
package com.dorrarex.kts.antitheft;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo implements Serializable {
    /**
     * Serialized instances carry this id, and Java deserialization rejects data written under a
     * different value.
     */
    private static final long serialVersionUID = 3;
    private AntiThiefCommandType mActionName;
    private String mActionId;
    private String mPhone;
    private boolean mIgnoreSettings;
    private int mState;
    private int mActionResult;
    private String mActionParams;
    private String mCustomCommandId;
    private boolean mIsSms;

    /**
     * The state starts at 0, and the command type is stored as given, null included.
     */
    public ActionInfo(AntiThiefCommandType antitheftCommandId, boolean isSms) {
        mActionName = AntiThiefCommandType.Unknown;
        mState = 0;
        mIsSms = isSms;
        mActionName = antitheftCommandId;
    }

    /**
     * A command with parameters: they are kept as the JSON object of the map, or none when the
     * map is null or empty.
     */
    public ActionInfo(AntiThiefCommandType antitheftCommandId, Map<?, ?> params, boolean isSms) {
        this(antitheftCommandId, isSms);
        if (params != null && !params.isEmpty()) {
            // The parameters become one JSON object string; for example, a map of "count" to 3
            // gives {"count":3}.
            mActionParams = new JSONObject(params).toString();
        }
    }

    public String getActionId() {
        return mActionId;
    }

    public void setActionId(String actionId) {
        mActionId = actionId;
    }

    public AntiThiefCommandType getActionName() {
        return mActionName;
    }

    public void setActionResult(int actionResult) {
        mActionResult = actionResult;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getActionParams() {
        return mActionParams;
    }

    public void setActionParams(String actionParams) {
        mActionParams = actionParams;
    }

    /**
     * One parameter of the command, read from its JSON parameters: null when the command has no
     * parameters, the name is absent or its value is JSON null.
     */
    public Object getArgument(String name) {
        if (mActionParams == null) {
            return null;
        }
        try {
            // Each call reparses the string, so {"count":3} with name "count" gives 3. Text that
            // is not a JSON object, as can be set through setActionParams, lands in the catch and
            // reads as null.
            Object value = new JSONObject(mActionParams).opt(name);
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isSms() {
        return mIsSms;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public boolean isIgnoreSettings() {
        return mIgnoreSettings;
    }

    public void setIgnoreSettings(boolean ignoreSettings) {
        mIgnoreSettings = ignoreSettings;
    }

    public String getCustomCommandId() {
        return mCustomCommandId;
    }

    public void setCustomCommandId(String customCommandId) {
        mCustomCommandId = customCommandId;
    }
}
