/*
 * Abstract base for issues identified by a string key: it stamps a creation time, holds
 * description and icon resource ids, and carries an ignored flag. The ignore and default actions
 * do not change the receiver: they return a shallow clone with the flag flipped, or the same
 * instance when it already has that state. createView turns the buttons from getButtons() into an
 * optional list of detail lines, and getListItem wraps the issue in an IssueListRow that renders
 * it. Equality and hashing use only the runtime class and the key.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.issues.IssueType;

import java.util.Date;

public abstract class Issue2
        implements
            Cloneable,
            unnamed.Issue {
    public final String key;
    private final Date createdDate;
    public final IssueType type;
    /**
     * Public and mutable, but the two action methods below set it only on fresh copies.
     */
    public boolean ignored;
    public int descriptionRes;
    /**
     * Returned by getSeverity; IssueListRow.bind treats -1 as no icon and hides the icon view.
     */
    private final int iconRes;

    @Override
    protected Object clone() {
        return copy();
    }

    /**
     * Both resource ids become -1, the value bind reads as no icon.
     */
    protected Issue2(String key, IssueType type) {
        this(key, type, false, -1, -1);
    }

    public Issue2(String key, IssueType type, int description, int icon) {
        this(key, type, false, description, icon);
    }

    /**
     * Every new instance starts not ignored, and createdDate records when it was constructed.
     */
    private Issue2(String key, IssueType type, boolean ignored, int description, int icon) {
        this.key = key;
        this.type = type;
        this.ignored = false;
        this.descriptionRes = description;
        this.iconRes = icon;
        this.createdDate = new Date();
    }

    @Override
    public final IssueType getType() {
        return this.type;
    }

    @Override
    public final boolean isIgnored() {
        return this.ignored;
    }

    @Override
    public CharSequence getSummary() {
        return null;
    }

    @Override
    public final Date getDate() {
        return this.createdDate;
    }

    @Override
    public CharSequence getDescription() {
        // The text is looked up through the application context on each call rather than cached.
        Application application = AppContext.getApplication();
        return application.getText(descriptionRes);
    }

    @Override
    public final int getSeverity() {
        return this.iconRes;
    }

    @Override
    public IssueListItem getListItem() {
        return new IssueListRow(this);
    }

    /**
     * super.clone is shallow, so key, type and createdDate are shared with the copy; since the
     * class implements Cloneable the exception cannot arise and is rethrown as AssertionError.
     */
    private Issue2 copy() {
        try {
            return (Issue2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final Issue2 getIgnoreAction() {
        // An issue with ignored false yields a copy with ignored true and is itself unchanged; an
        // already ignored issue is returned as is.
        if (!ignored) {
            Issue2 result = copy();
            result.ignored = true;
            return result;
        }

        return this;
    }

    @Override
    public final Issue2 getDefaultAction() {
        if (ignored) {
            Issue2 result = copy();
            result.ignored = false;
            return result;
        }

        return this;
    }

    @Override
    public View createView(Context context) {
        // Stays null when there are no buttons, which makes IssueListRow.bind hide its toggle icon
        // and pad the title instead.
        View result = null;

        IssueButton[] buttonArray = getButtons();
        if (buttonArray != null && buttonArray.length > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout infos = (LinearLayout) inflater.inflate(
                    R.layout.kis_li_issue_description_list, null);

            Resources res = AppContext.getApplication().getResources();
            int checkedColor = res.getColor(R.color.kis_li_issue_text_error);
            for (IssueButton button : buttonArray) {
                TextView view = (TextView) inflater.inflate(R.layout.kis_li_issue_description, null);
                // Button text is parsed as HTML, so markup in it renders as styled text or links.
                view.setText(Html.fromHtml(button.text.toString()));
                view.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
                view.setFocusable(false);
                // Checked buttons get the error color for both plain text and links.
                if (button.checked) {
                    view.setLinkTextColor(checkedColor);
                    view.setTextColor(checkedColor);
                }
                infos.addView(view);
            }
            result = infos;
        }
        return result;
    }

    @Override
    public final String getIssueId() {
        return this.key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Comparing getClass means two different subclasses with the same key are not equal.
            if (obj != null && getClass() == obj.getClass()) {
                Issue2 info = (Issue2) obj;
                return this.key.equals(info.key);
            } else
                return false;
        } else
            return true;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
