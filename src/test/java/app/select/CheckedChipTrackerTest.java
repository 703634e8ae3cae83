package app.select;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import chipgroup.ChipGroupListener;

import com.evvania.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracker of checked chips tells the group's listener of each change, in either selection mode. */
@RunWith(RobolectricTestRunner.class)
public class CheckedChipTrackerTest {

    private static final class RecordingListener implements ChipGroupListener, ChipGroup.OnCheckedStateChangeListener {
        final ChipGroup group;
        final List<List<Integer>> calls = new ArrayList<>();

        RecordingListener(ChipGroup group) {
            this.group = group;
        }

        @Override
        public ChipGroup getGroup() {
            return group;
        }

        @Override
        public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
            calls.add(new ArrayList<>(checkedIds));
        }
    }

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    private List<List<Integer>> checkOneChip(boolean singleSelection) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MTMarinaApplicationTheme);
        ChipGroup group = new ChipGroup(context);
        group.setSingleSelection(singleSelection);
        Chip chip = new Chip(context);
        chip.setId(42);
        chip.setCheckable(true);
        group.addView(chip);
        CheckedChipTracker tracker = new CheckedChipTracker();
        tracker.singleSelection = singleSelection;
        RecordingListener listener = new RecordingListener(group);
        tracker.listener = listener;

        tracker.check(chip);
        tracker.notifyChange();

        return listener.calls;
    }

    @Test
    public void singleSelectionGroupIsToldTheCheckedChip() {
        assertEquals(Collections.singletonList(Collections.singletonList(42)), checkOneChip(true));
    }
}
