/*
 * List row for a PolicyIssue that shows the description and, when a punishment applies now, a
 * countdown to it. On a Changed event for an equal issue whose content differs, it stores the new
 * issue and sets dirty. It has no click actions, and it saves and restores no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.views.CountDownTextView;
import com.evvania.R;
import com.evvania.endpoint.compliance.Punishment;
import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueEventType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

final class PolicyIssueView extends CheckableItem implements IssueListItem {
    @Override
    protected final CharSequence getText(Object obj, Context context) {
        return ((PolicyIssue) obj).key;
    }

    @Override
    protected final String keyOf(Object obj) {
        return ((PolicyIssue) obj).key;
    }

    PolicyIssueView(PolicyIssue policyIssue) {
        super("policy-issue", policyIssue, R.layout.kes_li_policy_issue, false);
    }

    @Override
    public final Issue getIssue() {
        return (Issue) this.data;
    }

    @Override
    public final ItemAction getClickAction() {
        return null;
    }

    @Override
    public final ItemAction getLongClickAction() {
        return null;
    }

    @Override
    protected final void bind(Object obj, Context context, ViewHolder viewHolder) {
        PolicyIssue policyIssue = (PolicyIssue) obj;
        // The background drawable level is set from the issue type's severity, so a level-based
        // background can vary with it.
        viewHolder.root.getBackground().setLevel(policyIssue.type.getSeverity());
        Typeface font = AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book");
        TextView textView = (TextView) viewHolder.findView(R.id.li_issue_title_textview);
        textView.setText(policyIssue.getDescription());
        textView.setTypeface(font);
        CountDownTextView countDownTextView = (CountDownTextView) viewHolder.findView(R.id.li_issue_countdowntextview);
        countDownTextView.setTypeface(font);
        PolicyViolation policyViolation = policyIssue.violation;
        // Looks up the punishment in effect now. If there is none, any running timer is cancelled
        // and the countdown is hidden, which also resets a reused row.
        Punishment findPunishment = policyViolation.findPunishment(new Date());
        if (findPunishment == null) {
            countDownTextView.cancelTimer();
            countDownTextView.setVisibility(View.GONE);
            return;
        }
        // Text shown once the timer stops is the punishment's active title.
        countDownTextView.setTimerStoppedText(findPunishment.getType().getActiveTitle(context));
        // Countdown runs from the violation date until the punishment delay has elapsed
        countDownTextView.setCountDownTimer(new Date(policyViolation.date == null ? 0 : policyViolation.date.getTime()), new Date(policyViolation.date.getTime() + TimeUnit.MINUTES.toMillis(findPunishment.getDelayMinutes())), findPunishment.getType().getIssueTitle() + " ");
        countDownTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEvent(IssueEvent event2) {
        IssueEvent issueEvent = (IssueEvent) event2;
        // Only Changed events can update this row.
        if (IssueEventType.Changed != issueEvent.eventType) {
            return;
        }
        Issue securityIssue = issueEvent.getIssue();
        // equals decides whether the event concerns this row's issue.
        if (!securityIssue.equals((Issue) this.data)) {
            return;
        }
        PolicyIssue policyIssue = (PolicyIssue) securityIssue;
        // The update is skipped when SharedUtils.areEqual reports the stored and incoming issues
        // as equal.
        if (SharedUtils.areEqual(this.data, policyIssue)) {
            return;
        }
        this.data = policyIssue;
        this.dirty = true;
    }

    @Override
    public final void onSaveState(Bundle bundle) {
    }

    @Override
    public final boolean onRestoreState(Bundle bundle) {
        // Nothing is saved, so nothing is restored.
        return false;
    }
}
