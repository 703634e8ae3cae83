/*
 * Debug screen where a package name typed into a field is checked when a button is pressed. Two
 * text views are kept so the resulting categories can be shown. The watcher and the click listener
 * are both given this activity.
 */
package com.evvania.gui;

import lockscreen.ActionClickListener;

import text.format.CodeInputWatcher;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

public class AppCategoryCheckActivityDebug extends BaseAppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate and kept as public fields, so code that holds this activity can write into
     * them after setup.
     */
    public TextView appControlCategoryView;
    public TextView ksnCategoryView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.app_category_check_activity);
        this.ksnCategoryView = (TextView) findViewById(ViewIds.ksnCategory);
        this.appControlCategoryView = (TextView) findViewById(ViewIds.appControlCategory);
        // The input field is handed to the click listener, so its text is read at click time.
        TextView textView = (EditText) findViewById(ViewIds.packageNameEditText);
        textView.addTextChangedListener(new CodeInputWatcher(this, 1));
        findViewById(ViewIds.buttonCheckCategory).setOnClickListener(new ActionClickListener(1, this, textView));
    }
}
