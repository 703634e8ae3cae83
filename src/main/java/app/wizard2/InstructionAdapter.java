package app.wizard2;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of instructions: each group heading unfolds into its steps. The heading and
 * step values are taken from the maps by the keys given and put into the views of those ids.
 */
public final class InstructionAdapter extends SimpleExpandableListAdapter {
    public InstructionAdapter(Context context,
            List<? extends Map<String, ?>> groupData, String[] groupFrom, int[] groupTo,
            List<? extends List<? extends Map<String, ?>>> childData, String[] childFrom, int[] childTo,
            int groupLayout, int childLayout) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
    }
}
