/*
 * Contract for anything the issue list can show: id, type, severity, date and ignored state,
 * display texts and buttons, its list row, and the action run when it is tapped.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvania.issues.IssueType;

import java.util.Date;

public interface Issue {
	View createView(Context context);

	IssueListItem getListItem();

	void performAction(FragmentActivity fragmentActivity);

	CharSequence getSummary();

	IssueButton[] getButtons();

	CharSequence getDescription();

	IssueType getType();

	boolean isIgnored();

	Date getDate();

	int getSeverity();

	Issue2 getIgnoreAction();

	Issue2 getDefaultAction();

	String getIssueId();
}
