package chipgroup;

import com.google.android.material.chip.ChipGroup;

/**
 * Follows the checked chips of one chip group, which it names, and is told each change of them.
 */
public interface ChipGroupListener extends ChipGroup.OnCheckedStateChangeListener {
    ChipGroup getGroup();
}
