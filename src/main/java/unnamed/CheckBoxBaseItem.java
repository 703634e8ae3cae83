/*
 * Base for settings rows holding a checked flag; subclasses locate their CheckBox inside a row
 * view, and the parent constructor always receives false for the icon flag.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public abstract class CheckBoxBaseItem extends ClickableItem {
    public boolean checked;
    public abstract CheckBox findCheckBox(View container);


    public CheckBoxBaseItem(String title, String content, boolean check) {
        this(title, content, check, null);
    }

    public CheckBoxBaseItem(String title, String content, boolean check, Condition condition) {
        super(title, content, false, condition);
        this.checked = check;
    }
}
