package app.license;

import app.core.EventDispatcher;

import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

public abstract class LicenseRequest {
    public static final int[] CODES = {Integer.parseInt("1543")};
    /**
     * This is public and not set by the constructor, so it is null until assigned.
     */
    public EventDispatcher callback;
    /** True for a request the application makes on its own, not one the user asked for. */
    public boolean isBackground;
    public final Type requestType;
    public final Reason reason;

    public LicenseRequest(Type type, Reason reason) {
        this.requestType = type;
        this.reason = reason;
    }

    public abstract void execute();

    public abstract String getDescription();
}
