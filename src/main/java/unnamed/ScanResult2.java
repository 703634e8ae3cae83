/*
 * Snapshot of the bases-update state: progress, running or stopped, and the reason for a run. Each
 * change method returns a modified shallow copy and leaves the receiver untouched, so a snapshot
 * already handed out keeps its values.
 */
package unnamed;

import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.antivirus.AntivirusUpdateReason;

public final class ScanResult2 implements Cloneable {

    public int progress = 100;
    public AntivirusUpdateBasesStateType state = AntivirusUpdateBasesStateType.Stopped;
    public AntivirusUpdateReason reason;

    @Override
    protected final Object clone() {
        return copy();
    }

    private ScanResult2() {
    }

    private ScanResult2(AntivirusUpdateBasesStateType state) {
        this.state = state;
    }

    public static ScanResult2 initial() {
        return new ScanResult2(AntivirusUpdateBasesStateType.Stopped);
    }

    public final ScanResult2 withProgress(int progress) {
        ScanResult2 clone = copy();
        clone.progress = progress;
        return clone;
    }

    /**
     * A new run starts at progress 0 with its reason, while the field default of 100 is what
     * initial() keeps.
     */
    public static ScanResult2 running(AntivirusUpdateReason reason) {
        ScanResult2 result = new ScanResult2(AntivirusUpdateBasesStateType.Running);
        result.progress = 0;
        result.reason = reason;
        return result;
    }

    /**
     * Keeps the last progress but clears the reason.
     */
    public final ScanResult2 stopped() {
        ScanResult2 clone = copy();
        clone.state = AntivirusUpdateBasesStateType.Stopped;
        clone.reason = null;
        return clone;
    }

    private ScanResult2 copy() {
        try {
            ScanResult2 clone = (ScanResult2) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone() can't throw here, and the catch
            // only satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
