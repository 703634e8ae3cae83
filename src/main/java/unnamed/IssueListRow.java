/*
 * List row for one Issue: its data is an IssueHolder pairing the issue with a displayed flag,
 * which bind renders into the kis_li_issue layout with an expandable detail area. bind chooses
 * among three cases: an ignorable issue shows an ignore button wired to IssueClickListener;
 * otherwise the issue's createView supplies detail content toggled by IssueContentToggleListener,
 * or the toggle is hidden when that view is null. The expand state lives in holder.displayed, is
 * set when createExpandAnimation builds an animation, and is saved and restored through a Bundle
 * under the row key. onEvent swaps in a fresh holder and marks the row dirty when a Changed event
 * carries the same issue in a different state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.R;
import com.evvania.issues.IssueEvent;

public final class IssueListRow extends CheckableItem implements IssueListItem {

    // Starts the expand or collapse animation unless one is still running
    static void toggleContent(IssueListRow item, FrameLayout content, ImageView more, View contentContainer) {
        // Skipping while an animation is running stops repeated taps from stacking animations;
        // because createExpandAnimation flips displayed up front, the next accepted tap always
        // goes the opposite way.
        Animation animation = content.getAnimation();
        if (animation == null || animation.hasEnded()) {
            if (((IssueHolder) item.data).displayed) {
                content.startAnimation(item.createExpandAnimation(content, false, more,
                        contentContainer.getMeasuredWidth()));
            } else {
                content.startAnimation(item.createExpandAnimation(content, true, more,
                        contentContainer.getMeasuredWidth()));
            }
        }
    }

    /**
     * The drawable is chosen from expanded alone; item is not consulted.
     */
    static void updateToggleIcon(IssueListRow item, boolean expanded, ImageView view) {
        applyToggleIcon(expanded, view);
    }

    @Override
    protected final CharSequence getText(Object data, Context context) {
        IssueHolder holder = (IssueHolder) data;
        return holder.issue.getIssueId();
    }

    @Override
    protected final String keyOf(Object data) {
        IssueHolder holder = (IssueHolder) data;
        return holder.issue.getIssueId();
    }

    @Override
    public final void onEvent(IssueEvent event) {
        IssueEvent issueEvent = (IssueEvent) event;
        switch (issueEvent.eventType) {
            case Changed:
                Issue issue = issueEvent.getIssue();
                // Issue equality is class plus key, so events for other issues fall through, while
                // a new instance of this issue passes.
                if (!issue.equals(((IssueHolder) data).issue)) {
                    break;
                }

                IssueHolder visibleIssueHolder = (IssueHolder) data;
                // The new holder keeps the current displayed flag so an update does not collapse
                // an expanded row; if the result equals the current data nothing changes.
                IssueHolder updatedIssueHolder = new IssueHolder(issue);
                updatedIssueHolder.displayed = visibleIssueHolder.displayed;
                if (SharedUtils.areEqual(this.data, updatedIssueHolder)) {
                    break;
                }

                this.data = updatedIssueHolder;
                this.dirty = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected final void bind(Object data, Context context, ViewHolder rowViews) {
        IssueHolder holder = (IssueHolder) data;
        Issue issue = holder.issue;

        // The background's drawable level follows the type's severity, so a level-based background
        // can vary per severity.
        rowViews.root.getBackground().setLevel(issue.getType().getSeverity());

        TextView textView = (TextView) rowViews.findView(R.id.li_issue_title_textview);
        textView.setText(issue.getDescription());
        textView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
        ImageView more = (ImageView) rowViews.findView(R.id.li_issue_more_imageview);
        FrameLayout content = (FrameLayout) rowViews.findView(R.id.li_issue_aux_framelayout);
        // Starts from an empty detail frame with wrap-content height so content and sizing from an
        // earlier bind do not carry over.
        content.removeAllViews();
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View contentContainer = rowViews.findView(R.id.li_issue_content);
        // Ignorable types never ask the issue for a detail view; only non-ignorable ones call
        // createView.
        boolean ignorable = issue.getType().canBeIgnored();
        if (ignorable) {
            more.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.kis_li_issue_ignore));
            more.setVisibility(ViewGroup.VISIBLE);
            IssueClickListener listener = new IssueClickListener(this, issue);
            more.setOnClickListener(listener);
        } else {
            View view = issue.createView(context);
            // No detail view: INVISIBLE keeps the toggle's space but drops its listener, and the
            // title spans the full width with the configured top and bottom padding.
            if (view == null) {
                more.setVisibility(ViewGroup.INVISIBLE);
                more.setOnClickListener(null);
                Resources res = context.getResources();
                int padding = res.getDimensionPixelOffset(R.dimen.kis_issue_padding_top_and_bottom);
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(0, padding, 0, padding);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                content.addView(view, params);
                // Icon and visibility follow holder.displayed directly, so a restored or updated
                // row shows its state without animating.
                applyToggleIcon(holder.displayed, more);
                if (holder.displayed) {
                    content.setVisibility(ViewGroup.VISIBLE);
                } else {
                    content.setVisibility(ViewGroup.GONE);
                }

                more.setVisibility(ViewGroup.VISIBLE);
                IssueContentToggleListener toggleListener =
                        new IssueContentToggleListener(this, content, more, contentContainer);

                more.setOnClickListener(toggleListener);
                // With detail content the title keeps a minimum row height and drops the padding
                // used in the no-detail case.
                int minHeight = context.getResources().getDimensionPixelOffset(R.dimen.kis_issue_height);
                textView.setMinHeight(minHeight);
                textView.setPadding(0, 0, 0, 0);
            }
        }

        ImageView icon = (ImageView) rowViews.findView(R.id.li_issue_icon_imageview);
        int severity = issue.getSeverity();
        // -1 is the value the Issue2 constructor without resource ids stores.
        if (severity != -1) {
            Drawable drawable = context.getResources().getDrawable(severity);
            icon.setImageDrawable(drawable);
            icon.setVisibility(ViewGroup.VISIBLE);
        } else {
            icon.setVisibility(ViewGroup.INVISIBLE);
        }
    }

    protected IssueListRow(Issue2 issue) {
        super("default-issue", new IssueHolder(issue, null), R.layout.kis_li_issue,
                false);
    }

    /**
     * displayed is set before the animation runs, so state saved mid-animation already holds the
     * target; the last argument receives the container's measured width from toggleContent.
     */
    final ExpandCollapseAnimation createExpandAnimation(View content, boolean expand, ImageView imageView, int contentId) {
        ((IssueHolder) this.data).displayed = expand;
        ExpandCollapseAnimation animation = new ExpandCollapseAnimation(content, expand, contentId);
        // Each expand or collapse runs for 250 ms at constant speed.
        animation.setDuration(250L);
        animation.setInterpolator(new LinearInterpolator());
        CollapseAnimationListener listener = new CollapseAnimationListener(this, expand, imageView);
        animation.setAnimationListener(listener);
        return animation;
    }

    private static void applyToggleIcon(boolean expanded, ImageView view) {
        Resources resources = view.getResources();
        Drawable drawable;
        if (!expanded) {
            drawable = resources.getDrawable(R.drawable.kis_li_issue_show_states);
            view.setImageDrawable(drawable);
        } else {
            drawable = resources.getDrawable(R.drawable.kis_li_issue_hide_states);
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public final Issue getIssue() {
        return ((IssueHolder) this.data).issue;
    }

    @Override
    public final void onSaveState(Bundle outState) {
        String key = this.getKey();
        // The suffix is appended directly to the key, so a row keyed K writes the boolean
        // "Kopen-state", one entry per row.
        outState.putBoolean(key + "open-state", ((IssueHolder) this.data).displayed);
    }

    @Override
    public final boolean onRestoreState(Bundle savedInstanceState) {
        // Returns true only when the stored flag differs from the current one; a missing entry
        // reads as false and collapses the row.
        if (savedInstanceState != null) {
            String key = this.getKey();
            boolean open = savedInstanceState.getBoolean(key + "open-state", false);
            if (((IssueHolder) this.data).displayed != open) {
                ((IssueHolder) this.data).displayed = open;
                return true;
            }
        }

        return false;
    }

    @Override
    public final ItemAction getClickAction() {
        // A new handler is built for each click; long clicks have no action.
        return new IssueActionHandler(this);
    }

    @Override
    public final ItemAction getLongClickAction() {
        return null;
    }
}
