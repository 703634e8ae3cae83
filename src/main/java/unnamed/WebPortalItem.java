/*
 * Web portal settings row built on InfoItem that adds a first button, a primary alert, a second
 * alert group with its own button, and a clickable subtext. Public fields hold texts and
 * listeners; each update method pushes them into the bound row and returns early when no row is
 * bound, so callers set fields and then call the matching update, while bindView runs all of them
 * after the base binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

public final class WebPortalItem extends InfoItem {
    public String alertText;
    public String alertText2;
    public View.OnClickListener button1Listener;
    public String button1Text;
    private int button1IconId;
    public View.OnClickListener button2Listener;
    public String button2Text;
    private View.OnClickListener subTextListener;

    public WebPortalItem(final int unusedIconResId, final String explanation, final CharSequence alert,
                         final String buttonText,
                         final int buttonIconId,
                         final WebPortalFragment buttonListener,
                         final WebPortalFragment moreInfoListener) {
        super(R.drawable.settings_group_webportal_grey, explanation, alert);
        this.button1Text = buttonText;
        this.button1IconId = buttonIconId;
        this.button1Listener = buttonListener;
        this.subTextListener = moreInfoListener;
    }

    public WebPortalItem(final int unusedIconResId, final String explanation, final String alert) {
        super(R.drawable.settings_group_lock_green, explanation, alert);
    }

    /**
     * A null alertText hides alertView with GONE; otherwise the view is shown and filled, so
     * setting the field to null and calling this removes the alert.
     */
    public void updateAlert() {
        if (this.view == null) return;
        if (this.alertText == null) {
            this.view.findViewById(R.id.alertView).setVisibility(View.GONE);
        } else {
            this.view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
            ((TextView) this.view.findViewById(R.id.alertText)).setText(this.alertText);
        }
    }

    /**
     * The second alert group and the second button are handled independently: button2 can show
     * even when alertText2 is null.
     */
    public void updateSecondAlert() {
        if (this.view == null) return;
        final View alertGroup2 = this.view.findViewById(R.id.alertGroup2);
        final View alertView2 = this.view.findViewById(R.id.alertView2);
        final Button button2 = (Button) this.view.findViewById(R.id.button2);

        if (this.alertText2 == null) {

            alertGroup2.setVisibility(View.GONE);
            alertView2.setVisibility(View.GONE);
        } else {
            alertGroup2.setVisibility(View.VISIBLE);
            alertView2.setVisibility(View.VISIBLE);
            ((TextView) this.view.findViewById(R.id.alertText2)).setText(this.alertText2);
        }

        if (this.button2Text != null) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(this.button2Text);
            button2.setOnClickListener(this.button2Listener);
        } else {
            button2.setVisibility(View.GONE);
        }

    }

    /**
     * The button is hidden only when both text and listener are null; a listener without text
     * still shows the button, with empty text from setText(null).
     */
    public void updateFirstButton() {
        if (this.view == null) return;
        if (this.button1Text == null && this.button1Listener == null) {
            final Button button1 = (Button) this.view.findViewById(R.id.button1);
            button1.setOnClickListener(null);
            button1.setVisibility(View.GONE);
        } else {
            final Button button1 = (Button) this.view.findViewById(R.id.button1);
            button1.setVisibility(View.VISIBLE);
            button1.setText(this.button1Text);
            button1.setOnClickListener(this.button1Listener);
            // A non-positive icon id leaves any existing compound drawable on the button
            // untouched.
            if (this.button1IconId > 0) {
                button1.setCompoundDrawablesWithIntrinsicBounds(button1.getContext().getResources().getDrawable(this.button1IconId), null, null, null);
            }
        }
    }


    @Override
    public final View bindView(final LayoutInflater layoutInflater, final View view, final SettingsItemListener settingsItemListener, final Object o) {
        // The base bindView's return value replaces the view field, so the update methods below
        // act on the row the superclass produced.
        this.view = super.bindView(layoutInflater, view, settingsItemListener, o);
        this.updateFirstButton();
        this.updateAlert();
        this.updateSecondAlert();
        // The subtext becomes clickable only when a subtext listener was supplied through the
        // longer constructor.
        if (this.view != null && this.subTextListener != null) {
            final TextView textView = (TextView) this.view.findViewById(R.id.subText);
            textView.setClickable(true);
            textView.setOnClickListener(this.subTextListener);
        }
        return this.view;
    }
}
