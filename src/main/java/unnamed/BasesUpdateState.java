/*
 * Holds one snapshot of a virus-bases update: progress, run state and the reason it started.
 * Snapshots come from the initial() and running() factories. The withProgress() and stopped()
 * methods return a modified shallow copy and leave the receiver as it was.
 */
package unnamed;

import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.antivirus.AntivirusUpdateReason;

public final class BasesUpdateState implements Cloneable {

    public int progress = 100;
    public AntivirusUpdateBasesStateType state = AntivirusUpdateBasesStateType.Stopped;
    public AntivirusUpdateReason reason;

    @Override
    protected final Object clone() {
        return copy();
    }

    private BasesUpdateState() {
    }

    private BasesUpdateState(AntivirusUpdateBasesStateType state) {
        this.state = state;
    }

    public static BasesUpdateState initial() {
        return new BasesUpdateState(AntivirusUpdateBasesStateType.Stopped);
    }

    public final BasesUpdateState withProgress(int progress) {
        BasesUpdateState clone = copy();
        clone.progress = progress;
        return clone;
    }

    public static BasesUpdateState running(AntivirusUpdateReason reason) {
        BasesUpdateState result = new BasesUpdateState(AntivirusUpdateBasesStateType.Running);
        // A running snapshot starts at 0, replacing the field default of 100 that stopped
        // snapshots carry.
        result.progress = 0;
        result.reason = reason;
        return result;
    }

    public final BasesUpdateState stopped() {
        BasesUpdateState clone = copy();
        clone.state = AntivirusUpdateBasesStateType.Stopped;
        // Clears the reason but keeps the last progress value.
        clone.reason = null;
        return clone;
    }

    /**
     * The class implements Cloneable, so super.clone() is not expected to throw; the checked
     * exception is rethrown as an AssertionError.
     */
    private BasesUpdateState copy() {
        try {
            return (BasesUpdateState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
