/*
 * Forwards checked-state changes. Kinds 0, 1 and 2 are attached by AgreementsStep to the EULA, KSN
 * and GA boxes, and each of them only re-evaluates the continue button. Any other kind treats the
 * held object as a Chip. If the chip holds a ChipCheckedListener, its CheckedChipTracker is
 * updated and notified only when it reports a change. The event is then forwarded to the chip's
 * own OnCheckedChangeListener, if one is stored.
 */
package app.wizard2;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.select.CheckedChipTracker;
import app.chips.ChipCheckedListener;

/**
 * Обработка переключателей вкладки соглашений
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Typed as Object because the default kind holds a Chip rather than a step.
     */
    public final Object step;

    public AgreementCheckListener(Object step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                final AgreementsStep _step = (AgreementsStep) step;
                _step.updateContinueButton();
                break;
            }

            case 1: {
                final AgreementsStep _step = (AgreementsStep) step;
                _step.updateContinueButton();
                break;
            }

            case 2: {
                final AgreementsStep _step = (AgreementsStep) step;
                _step.updateContinueButton();
                break;
            }

            default: {
                final Chip chip = (Chip) step;
                final ChipCheckedListener delegate = chipField(chip, ChipCheckedListener.class);
                if (delegate != null) {
                    final ChipCheckedListener browserSettings = delegate;
                    final CheckedChipTracker tracker = (CheckedChipTracker) browserSettings.tracker;
                    final boolean changed;
                    // A true state calls check. A false state calls uncheck with the tracker's
                    // persistent flag. Either result decides whether notifyChange runs.
                    changed = isChecked ? tracker.check(chip) : tracker.uncheck(chip, tracker.persistent);
                    if (changed) {
                        tracker.notifyChange();
                    }
                }
                // Runs after the tracker update, so the chip's own listener already sees the
                // tracker in its new state.
                CompoundButton.OnCheckedChangeListener listener = chipField(chip, CompoundButton.OnCheckedChangeListener.class);
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                break;
            }
        }
    }

    /**
     * The chip's listener of the given type. Material keeps a chip's listeners in private fields,
     * so they are read from there; null when the chip holds none.
     */
    private static <T> T chipField(Chip chip, Class<T> type) {
        // The first declared field whose type is assignable to the requested type is used and
        // later matches are never read. Any failure while reading that field yields null.
        for (java.lang.reflect.Field field : Chip.class.getDeclaredFields()) {
            if (type.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return type.cast(field.get(chip));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
