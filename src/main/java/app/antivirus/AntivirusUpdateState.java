package app.antivirus;

import com.evvania.antivirus.AntivirusUpdateBasesStateType;

/**
 * The state of the antivirus bases update. Each change is made on a clone, so a state already
 * posted to listeners never changes.
 */
public final class AntivirusUpdateState implements Cloneable {
    public AntivirusUpdateBasesStateType stateType;

    public AntivirusUpdateState(AntivirusUpdateBasesStateType stateType) {
        this.stateType = stateType;
    }

    @Override
    public AntivirusUpdateState clone() {
        return new AntivirusUpdateState(stateType);
    }
}
