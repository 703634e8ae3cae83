/*
 * Represents the antivirus-database issue shown in the issues list. createIfObsolete returns an
 * instance only when the virus database is outdated, and then always with the Error type;
 * otherwise it returns null. The nested enum supplies the issue id, severity and icon to the
 * Issue2 superclass and the summary resource. It also holds trySolve, which performAction calls.
 * createView builds the list item from the database time and the known-threats count, both read at
 * call time.
 */
package com.evvania.antivirus;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavia.antivirus.AntivirusInstance;
import com.evvania.R;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.Utils;

import unnamed.AppContext;
import unnamed.Issue2;
import unnamed.IssueButton;

public class AntivirusDatabasesInfoIssue extends Issue2
{
    public static final String infoId = AntivirusDatabasesInfoIssue.class.getName() + ".info";
    public static final String errorId = AntivirusDatabasesInfoIssue.class.getName() + ".error";
    private final DatabasesInfoIssueType type2;

    private AntivirusDatabasesInfoIssue( DatabasesInfoIssueType type, boolean ignorable )
    {
        super( type.mIssueId, type.mIssueType, R.string.kis_issues_antivirus_databases_obsolete_title,
                type.mIconResId );
        type2 = type;
    }

    public static AntivirusDatabasesInfoIssue createIfObsolete()
    {
        // Only Error can come out of here; a current database yields null, so callers must handle
        // having no issue.
        DatabasesInfoIssueType issueType = Utils.isVirusDbOutdated() ? DatabasesInfoIssueType.Error : null;
        return issueType != null ? new AntivirusDatabasesInfoIssue( issueType, true ) : null;
    }

    @Override
    public final CharSequence getSummary()
    {
        int shortInfoResId = type2.mShortInfoResId;
        // -1 means no short text: Info yields an empty summary, while Error resolves its string
        // through the application.
        return shortInfoResId == -1 ? "" : AppContext.getApplication().getText( shortInfoResId );
    }

    @Override
    public final IssueButton[] getButtons()
    {
        return null;
    }

    @Override
    public final void performAction( FragmentActivity activity )
    {
        // Dispatches on the constant: Error starts a bases update through the storage, and Info
        // does nothing.
        type2.trySolve();
    }

    @Override
    public final View createView( Context context )
    {
        View view = LayoutInflater.from( context ).inflate( R.layout.kis_li_issue_antivirus_databases_info, null );
        Typeface kmsTypeface = AppContext.getFontManager().getTypeface( "Franklin_Gothic_CondTT_Book" );
        TextView obsoleteTextView = (TextView) view
                .findViewById( R.id.li_issue_databases_info_obsolete_text_textview );
        // The obsolete line is shown only for Error; both constants are handled, so visibility is
        // always set explicitly.
        switch( type2 )
        {
            case Info:
                obsoleteTextView.setVisibility( View.GONE );
                break;
            case Error:
                obsoleteTextView.setVisibility( View.VISIBLE );
                break;
        }
        obsoleteTextView.setTypeface( kmsTypeface );
        TextView lastUpdateTextView = (TextView) view
                .findViewById( R.id.li_issue_databases_info_last_update_textview );
        // Formats the stored database time with date, time and year in the device locale, then
        // inserts it into the last-update text.
        CharSequence lastUpdateDate = DateUtils.formatDateTime(
                context, Utils.getVirusDbTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR );
        lastUpdateTextView.setText( context.getString( R.string.str_av_update_params_last_update_text, lastUpdateDate ) );
        lastUpdateTextView.setTypeface( kmsTypeface );
        long threatsCount = AntivirusInstance.getInstance().getVirusDbInfo().mKnownThreatsCount;
        // The threats line is filled only for a positive count; at zero the info view keeps the
        // text and typeface from the layout.
        if( threatsCount > 0 )
        {
            TextView infoTextView = (TextView) view
                    .findViewById( R.id.li_issue_databases_info_info_textview );
            infoTextView.setText(
                    context.getString( R.string.str_av_update_params_threats_count_text,
                            Utils.formatNumber( threatsCount ) ) );
            infoTextView.setTypeface( kmsTypeface );
        }
        return view;
    }

    /**
     * Each constant pairs a severity, a summary string resource, an icon resource and an issue id.
     * -1 in a resource slot means none, so Info has no summary and Error has no icon.
     */
    public enum DatabasesInfoIssueType
    {
        Info( IssueType.Info, -1, R.drawable.kis_li_issue_last_update, AntivirusDatabasesInfoIssue.infoId )
        {
            public final void trySolve()
            {
            }
        },
        Error( IssueType.Critical, R.string.kis_issues_antivirus_databases_obsolete_shortinfo, -1, AntivirusDatabasesInfoIssue.errorId )
        {
            public final void trySolve()
            {
                AppContext.getStorage().startBasesUpdate();
            }
        } ;

        final IssueType mIssueType;
        final int mShortInfoResId;
        final int mIconResId;
        final String mIssueId;

        private DatabasesInfoIssueType( IssueType mIssueType, int mShortInfoResId, int mIconResId, String mIssueId )
        {
            this.mIssueType = mIssueType;
            this.mShortInfoResId = mShortInfoResId;
            this.mIconResId = mIconResId;
            this.mIssueId = mIssueId;
        }

        public abstract void trySolve();
    }
}
