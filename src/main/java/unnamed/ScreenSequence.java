/*
 * Ordered list of wizard screens, each with an enabling condition, walked through by next().
 * currentIndex -2 means not started: the first next() picks a start, either a saved screen id when
 * persistState is set or index 0. Each later call advances past entries whose condition evaluates
 * false. With persistence, every id returned is saved to settings section 10, and a later sequence
 * reads it back as its starting point. matchedCount counts the entries added with counted set.
 */
package unnamed;

import java.util.ArrayList;

public final class ScreenSequence {
    public final ArrayList entries;
    public int currentIndex;
    public int matchedCount;
    private boolean persistState;

    public ScreenSequence(boolean flag) {
        // -2 is kept apart from -1, which next() and skipDisabled use for "no further screen".
        this.currentIndex = -2;
        this.entries = new ArrayList(16);
        this.persistState = false;
        this.persistState = flag;
    }

    public final void addEntry(int screenId, boolean counted, int order, Condition2 condition) {
        if (counted) {
            this.matchedCount++;
        }
        this.entries.add(new ScreenEntry(screenId, counted, order, condition));
    }

    private void initialize() {
        if (this.persistState) {
            // Restores the screen whose id is stored in slot 0; if no entry has that id, slot 3 is
            // tried. If neither matches, currentIndex stays -2 and next() returns -1.
            selectById(((Integer) ((WizardSettings) Settings2.instance.getSection(10)).getValue(0)).intValue());
            if (this.currentIndex == -2) {
                selectById(((Integer) ((WizardSettings) Settings2.instance.getSection(10)).getValue(3)).intValue());
            }
        } else {
            this.currentIndex = 0;
        }
        // If the chosen entry is disabled, moves forward to the next enabled one, or to -1 when
        // none remain.
        this.currentIndex = skipDisabled(true, this.currentIndex);
    }

    private void selectById(int id) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (((ScreenEntry) this.entries.get(i)).screenId == id) {
                this.currentIndex = i;
                return;
            }
        }
    }

    /**
     * Returns start unchanged when it is out of range; otherwise it steps in the given direction
     * until a condition holds. Conditions [false, false, true] with start 0 and forward give 2;
     * running off either end gives -1.
     */
    private int skipDisabled(boolean forward, int start) {
        int size = this.entries.size();
        if (start >= 0 && start < size) {
            ScreenEntry entry = (ScreenEntry) this.entries.get(start);
            if (entry != null) {
                while (!entry.condition.evaluate()) {
                    start = forward ? start + 1 : start - 1;
                    if (start >= size || start < 0) {
                        return -1;
                    }
                    entry = (ScreenEntry) this.entries.get(start);
                }
            }
        }
        return start;
    }

    /**
     * Counts counted entries up to and including the one with the given id; entries [A counted, B
     * not, C counted] with id C give 2, and an unknown id gives the total.
     */
    public final int countMatchedBefore(int screenId) {
        int count = 0;
        int i = 0;
        while (i < this.entries.size()) {
            ScreenEntry ei = (ScreenEntry) this.entries.get(i);
            if (ei.counted) {
                count++;
            }
            if (ei.screenId == screenId) {
                break;
            }
            i++;
        }
        return count;
    }

    public final int next() {
        if (this.currentIndex == -2) {
            if (this.entries.size() == 0) {
                return -1;
            }
            initialize();
        } else {
            this.currentIndex++;
            this.currentIndex = skipDisabled(true, this.currentIndex);
        }
        // -1 tells the caller that the sequence is exhausted.
        return (this.currentIndex < 0 || this.currentIndex >= this.entries.size()) ? -1 : getCurrentId();
    }

    public int getCurrentId() {
        int id = ((ScreenEntry) this.entries.get(this.currentIndex)).screenId;
        if (this.persistState) {
            WizardSettings settings = (WizardSettings) Settings2.instance.getSection(10);
            // Slot 0 is read and passed to skipDisabled before it is overwritten, so slot 3 is
            // derived from the previously saved value.
            settings.setValue(3, skipDisabled(true, ((Integer) settings.getValue(0)).intValue()));
            settings.setValue(0, id);
            settings.save();
        }
        return id;
    }
}
