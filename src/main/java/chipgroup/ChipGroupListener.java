package chipgroup;

import com.google.android.material.chip.ChipGroup;

/**
 * Follows the checked chips of one chip group, which it names.
 */
public interface ChipGroupListener {
    ChipGroup getGroup();
}
