/*
 * A Dialog whose layout is assembled from an AlertController that AlertDialogBuilder fills before
 * the dialog is shown. The constructor creates the controller on the dialog's own window. The
 * builder then writes title, message, buttons, list and custom view into controller fields, and
 * onCreate, which Android runs when the dialog is first created, inflates alert_dialog and turns
 * those fields into visible views. After onCreate, changes reach the screen only through setTitle
 * or the controller's view references. Key presses go first to the content scroll view, and only
 * the keys it does not consume reach the Dialog's default handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.dialog.AlertController;
import android.view.WindowManager;
import android.view.Window;

public final class CustomAlertDialog extends Dialog implements DialogInterface {
    /**
     * Public so the builder can write the controller's fields before onCreate reads them.
     */
    public AlertController controller;

    protected CustomAlertDialog(Context context, int dialogTheme) {
        super(context, dialogTheme);
        // getWindow() is usable once the Dialog super constructor has run, so the controller is
        // bound to this dialog's window.
        this.controller = new AlertController(context, this, this.getWindow());
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        // Updates the window title and the controller's stored title. titleView is only found in
        // onCreate when a title exists, so before then only the stored text changes.
        super.setTitle(charSequence);
        AlertController alertController = this.controller;
        alertController.title = charSequence;
        if (alertController.titleView != null) {
            alertController.titleView.setText(charSequence);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertController alertController = this.controller;
        // Features must be requested before setContentView or the window throws.
        alertController.window.requestFeature(Window.FEATURE_NO_TITLE);
        // The soft-input flag is skipped only when a custom content view contains a text editor,
        // so such dialogs can still bring up the keyboard.
        if (alertController.customTitleView == null || !AlertController.hasTextEditor(alertController.customTitleView)) {
            // FLAG_ALT_FOCUSABLE_IM keeps the soft keyboard away unless the custom view has a text
            // editor.
            alertController.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        alertController.window.setContentView(R.layout.alert_dialog);
        // FLAG_TRANSLUCENT_NAVIGATION is cleared after the layout is set.
        alertController.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        LinearLayout linearLayout = (LinearLayout)alertController.window.findViewById(R.id.dialog_content_linearlayout);
        alertController.scrollView = (ScrollView)alertController.window.findViewById(R.id.dialog_content_scrollview);
        alertController.scrollView.setFocusable(false);
        alertController.messageView = (TextView)alertController.window.findViewById(R.id.dialog_content_message_textview);
        // With a message, its text is shown. Without one, the message view is hidden and removed.
        // A list then takes the scroll view's place; with no list either, the whole content area
        // is hidden.
        if (alertController.messageView != null) {
            if (alertController.message != null) {
                alertController.messageView.setText(alertController.message);
            } else {
                alertController.messageView.setVisibility(View.GONE);
                alertController.scrollView.removeView(alertController.messageView);
                if (alertController.listView != null) {
                    linearLayout.removeView(alertController.window.findViewById(R.id.dialog_content_scrollview));
                    linearLayout.addView(alertController.listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Height 0 with weight 1.0 lets the content area take whatever height is left
                    // between the title and footer, so a long list scrolls inside the dialog.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
        // Bit mask of the visible buttons: 1 positive, 2 negative, 4 neutral.
        alertController.positiveButton = (Button)alertController.window.findViewById(R.id.dialog_positive_button);
        alertController.positiveButton.setOnClickListener(alertController.clickHandler);
        int whichButtons = 0;
        // A null or empty button text hides that button and leaves its bit unset; the same rule
        // applies to all three buttons.
        if (TextUtils.isEmpty(alertController.positiveButtonText)) {
            alertController.positiveButton.setVisibility(View.GONE);
        } else {
            alertController.positiveButton.setText(alertController.positiveButtonText);
            alertController.positiveButton.setVisibility(View.VISIBLE);
            whichButtons |= 1;
        }
        alertController.negativeButton = (Button)alertController.window.findViewById(R.id.dialog_negative_button);
        alertController.negativeButton.setOnClickListener(alertController.clickHandler);
        if (TextUtils.isEmpty(alertController.negativeButtonText)) {
            alertController.negativeButton.setVisibility(View.GONE);
        } else {
            alertController.negativeButton.setText(alertController.negativeButtonText);
            alertController.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }
        alertController.neutralButton = (Button)alertController.window.findViewById(R.id.dialog_neutral_button);
        alertController.neutralButton.setOnClickListener(alertController.clickHandler);
        if (TextUtils.isEmpty(alertController.neutralButtonText)) {
            alertController.neutralButton.setVisibility(View.GONE);
        } else {
            alertController.neutralButton.setText(alertController.neutralButtonText);
            alertController.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }
        // Only when exactly one button shows is it centred (gravity 1 is
        // Gravity.CENTER_HORIZONTAL) with weight 0.5. For example, positive alone gives
        // whichButtons 1 and is centred, while positive plus negative gives 3 and both keep their
        // layout.
        if (whichButtons == 1) {
            Button button = alertController.positiveButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.gravity = 1;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        } else if (whichButtons == 2) {
            Button button = alertController.negativeButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.gravity = 1;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        } else if (whichButtons == 4) {
            Button button = alertController.neutralButton;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.gravity = 1;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
        }
        boolean hasButtons = whichButtons != 0;
        LinearLayout linearLayout2 = (LinearLayout)alertController.window.findViewById(R.id.dialog_title_linearlayout);
        boolean hasTitle;
        // A custom title view replaces the built-in title content and always counts as a title for
        // the divider check below.
        if (alertController.customView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout2.addView(alertController.customView, layoutParams);
            alertController.window.findViewById(R.id.dialog_title_content).setVisibility(View.GONE);
            hasTitle = true;
        } else {
            boolean hasTitleText = !TextUtils.isEmpty(alertController.title);
            alertController.iconView = (ImageView)alertController.window.findViewById(R.id.dialog_title_icon_imageview);
            if (hasTitleText) {
                alertController.titleView = (TextView)alertController.window.findViewById(R.id.dialog_title_text_textview);
                alertController.titleView.setText(alertController.title);
                // Icon priority is a positive checkedItem resource id, then the icon drawable,
                // then, only when checkedItem is 0, hiding the icon and giving its padding to the
                // title text. A negative checkedItem with no drawable leaves the icon as the
                // layout defines it.
                if (alertController.checkedItem > 0) {
                    alertController.iconView.setImageResource(alertController.checkedItem);
                } else if (alertController.icon != null) {
                    alertController.iconView.setImageDrawable(alertController.icon);
                } else if (alertController.checkedItem == 0) {
                    alertController.titleView.setPadding(alertController.iconView.getPaddingLeft(), alertController.iconView.getPaddingTop(), alertController.iconView.getPaddingRight(), alertController.iconView.getPaddingBottom());
                    alertController.iconView.setVisibility(View.GONE);
                }
            } else {
                // No title text hides the title content, the icon and the whole title bar.
                alertController.window.findViewById(R.id.dialog_title_content).setVisibility(View.GONE);
                alertController.iconView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
            }
            hasTitle = hasTitleText;
        }
        View view = alertController.window.findViewById(R.id.dialog_footer_linearlayout);
        // The footer is hidden only when none of the three buttons is visible.
        if (!hasButtons) {
            view.setVisibility(View.GONE);
        }
        // The custom content fills the dialog_custom frame. Spacing padding applies only when
        // forceInverseBackground is set, and with a list present the frame's weight drops to 0 so
        // the list keeps the spare height.
        if (alertController.customTitleView != null) {
            FrameLayout frameLayout = (FrameLayout)alertController.window.findViewById(R.id.dialog_custom_content);
            FrameLayout frameLayout2 = (FrameLayout)alertController.window.findViewById(R.id.dialog_custom);
            frameLayout2.addView(alertController.customTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (alertController.forceInverseBackground) {
                frameLayout2.setPadding(alertController.spacingLeft, alertController.spacingTop, alertController.spacingRight, alertController.spacingBottom);
            }
            if (alertController.listView != null) {
                ((LinearLayout.LayoutParams)frameLayout.getLayoutParams()).weight = 0.0f;
            }
        } else {
            alertController.window.findViewById(R.id.dialog_custom_content).setVisibility(View.GONE);
        }
        // The divider under the title appears only when there is both a title and content below
        // it.
        if (hasTitle && (alertController.message != null || alertController.customTitleView != null)) {
            alertController.window.findViewById(R.id.dialog_title_divider).setVisibility(View.VISIBLE);
        }
        // The adapter is attached last, after the list is in the layout. A preselected index of 0
        // or more is checked and scrolled to; for example, checkedIndex 2 marks and selects the
        // third row.
        if (alertController.listView != null && alertController.adapter != null) {
            alertController.listView.setAdapter(alertController.adapter);
            if (alertController.selectedItemPosition >= 0) {
                alertController.listView.setItemChecked(alertController.selectedItemPosition, true);
                alertController.listView.setSelection(alertController.selectedItemPosition);
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        AlertController alertController = this.controller;
        // executeKeyEvent returning true means the scroll view used the key, so true is returned
        // and the Dialog never sees it. A null scroll view before onCreate falls through to the
        // default handling.
        if (!(alertController.scrollView != null && alertController.scrollView.executeKeyEvent(keyEvent))) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        AlertController alertController = this.controller;
        // Key-up follows the same path as onKeyDown, so a key's down and up events reach the same
        // handler.
        if (!(alertController.scrollView != null && alertController.scrollView.executeKeyEvent(keyEvent))) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        return true;
    }
}
