/*
 * Backs a single-choice dialog list in which each row shows a title, a subtitle and a radio button
 * taken from the shared AlertParams. The adapter and its rows share owner.checkedIndex: getView
 * checks the button whose position matches it, and onClick writes the clicked position back into
 * it. onClick then reports that position, with the dialog, to the owner's optional callbacks.
 * selectedButton tracks the checked button on screen so that a new choice can uncheck it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvania.R;

final class RadioListAdapter extends BaseAdapter implements View.OnClickListener {
    private AlertParams owner;
    /**
     * Button currently shown as checked, or null when the checked row is off screen or its view
     * was recycled.
     */
    private RadioButton selectedButton;
    private DialogInterface dialog;

    public RadioListAdapter(AlertParams params, DialogInterface dialog) {
        this.owner = params;
        this.dialog = dialog;
    }

    @Override
    public final int getCount() {
        // items fixes the row count; subtitles is read at the same positions, so it must be at
        // least as long.
        return this.owner.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Rows are recycled, so a reused view has every widget reset below, including its
            // checked state and tags.
            convertView = this.owner.inflater.inflate(R.layout.alert_dialog_select_li_singlechoice_with_subtitle, null);
        }
        ((TextView) convertView.findViewById(R.id.dialog_li_title_textview)).setText(this.owner.items[position]);
        ((TextView) convertView.findViewById(R.id.dialog_li_subtitle_textview)).setText(this.owner.subtitles[position]);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.dialog_li_radiobutton);
        if (radioButton != null) {
            radioButton.setVisibility(this.owner.radioVisible ? View.VISIBLE : View.GONE);
            // The tag carries the position so onClick can recover it from either the button or the
            // row.
            radioButton.setTag(Integer.valueOf(position));
            radioButton.setOnClickListener(this);
            if (position == this.owner.checkedIndex) {
                radioButton.setChecked(true);
                // The button currently bound to checkedIndex is remembered. Clicks later swap
                // it.
                this.selectedButton = radioButton;
            } else {
                radioButton.setChecked(false);
                // A recycled button that was the tracked one no longer shows the checked row, so
                // the reference is dropped.
                if (this.selectedButton == radioButton)
                    this.selectedButton = null;
            }
        }
        convertView.setTag(Integer.valueOf(position));
        // A click anywhere on the row also reaches onClick, which then finds the row's radio
        // button.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // For a row the button is looked up inside it; a click on the button itself is cast
        // directly.
        RadioButton btn = v instanceof RadioButton ? (RadioButton) v : (RadioButton) v.findViewById(R.id.dialog_li_radiobutton);
        if (btn != null) {
            if (btn != this.selectedButton) {
                this.owner.checkedIndex = ((Integer) btn.getTag());
                // findViewById returns the view itself when its own id matches, so this yields
                // btn.
                RadioButton radioButton = (RadioButton) btn.findViewById(R.id.dialog_li_radiobutton);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                    if (this.selectedButton != null) {
                        this.selectedButton.setChecked(false);
                    }
                    this.selectedButton = radioButton;
                }
            }
            // The callbacks fire even when the clicked choice was already selected; both receive
            // the position from the button's tag.
            if (this.owner.itemSelectedCallback != null)
                this.owner.itemSelectedCallback.onChoiceClicked(this.dialog, (Integer) btn.getTag());
            if (this.owner.itemClickListener != null)
                this.owner.itemClickListener.onClick(this.dialog, (Integer) btn.getTag());
        }
    }
}
