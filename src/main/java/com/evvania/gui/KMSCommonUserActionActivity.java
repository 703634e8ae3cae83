/*
 * Abstract dialog-style activity that shows a title, a subclass-built content view and up to three
 * action buttons. The caller must supply the title and action texts through setData2 or
 * setDataFromResources before onCreate, which throws otherwise; setDialogStyle works only after
 * onCreate. One shared UserActionClickListener is attached to every shown button, and subclasses
 * implement onActionSelected for the choice.
 */
package com.evvania.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

import unnamed.UserActionClickListener;

public abstract class KMSCommonUserActionActivity extends KMSBaseActivity {
    public String[] actions;
    private boolean showIcons = false;
    public boolean dataSet = false;
    /**
     * Action i goes to the button at index i, in the order positive, negative, neutral;
     * getButtonIds exposes this order.
     */
    private static final int[] buttonIds = {R.id.dialog_positive_button, R.id.dialog_negative_button, R.id.dialog_neutral_button};
    private final UserActionClickListener actionClickListener = new UserActionClickListener(this);
    private boolean created = false;
    private int titleResId;

    public abstract View createContentView(LayoutInflater layoutInflater);

    public abstract void onActionSelected(int i);

    public static int[] getButtonIds() {
        return buttonIds;
    }

    public void onCreate(Bundle bundle) {
        if (!dataSet) {
            throw new IllegalStateException("Data has not been set via setData() method");
        }
        // Set before super.onCreate, so any later setData2 call is rejected.
        created = true;
        super.onCreate(bundle);
        if (actions != null) {
            initContentView(R.layout.alert_dialog_user_action, 0);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ((ViewGroup) findViewById(R.id.dialog_content_scrollview)).addView(createContentView(layoutInflater), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) findViewById(R.id.dialog_title_text_textview)).setText(titleResId);
            // Example: two actions fill the positive and negative buttons and leave the neutral
            // one as the layout defines it. With showIcons set, only the negative and positive
            // buttons have icons to reveal.
            for (int i = 0; i < 3; i++) {
                int buttonId = buttonIds[i];
                if (actions.length > i) {
                    Button button = (Button) findViewById(buttonId);
                    button.setVisibility(View.VISIBLE);
                    button.setText(actions[i]);
                    button.setOnClickListener(actionClickListener);
                    if (showIcons) {
                        switch (buttonId) {
                            case R.id.dialog_negative_button:
                                findViewById(R.id.dialog_negative_button_icon).setVisibility(View.VISIBLE);
                                break;
                            case R.id.dialog_positive_button:
                                findViewById(R.id.dialog_positive_button_icon).setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts a non-null array of at most three texts; an empty array passes and shows no buttons.
     */
    public final void setData2(int titleId, String[] actionTexts, boolean withIcons) {
        if (created) {
            throw new IllegalStateException("Must be called before onCreate()");
        } else if (actionTexts == null || actionTexts.length > 3) {
            throw new IllegalArgumentException("Currently only 3 actions are supported");
        } else {
            dataSet = true;
            actions = actionTexts;
            titleResId = titleId;
            showIcons = withIcons;
        }
    }

    public final void setDataFromResources(int titleId, int actionsArrayId, boolean withIcons) {
        // Resolves a string-array resource and runs it through the same checks as setData2.
        setData2(titleId, getResources().getStringArray(actionsArrayId), withIcons);
    }

    /**
     * Colors the title bar with the style's background color resource; that view exists only once
     * onCreate has built the layout.
     */
    public final void setDialogStyle(KMSCommonUserActionActivity$UserActionDialogStyle userActionDialogStyle) {
        if (created) {
            findViewById(R.id.dialog_title_linearlayout).setBackgroundColor(getResources().getColor(userActionDialogStyle.getBackgroundColorResId()));
            return;
        }
        throw new IllegalStateException("Must be called after onCreate()");
    }
}
