/*
 * Gathers unrelated callbacks and static helpers behind one class whose int kind picks what get()
 * returns and how toString() names the object. get() reads one static value per kind after forcing
 * a supplier lookup. parseCertificate decodes a text/plain body into a CapabilityResponse, and
 * onApplyRailInsets adds system-bar insets to a view's padding. The static methods color issue
 * text and buttons, and bind buttons to click listeners by issue state. parseReferrerInfo maps a
 * JSON string onto a ReferrerInfoDto, and getInstance lazily builds one shared helper with kind 0.
 */
package app.core2;

import app.logging.Logger2;
import app.log.AppLog;
import app.storage.ExecutorProvider;
import app.storage.StorageUtils;
import app.sync.EventReceiver;
import app.util.SharedHelpers;
import lockscreen.ActionClickListener;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.Z;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.E2_2;
import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.G2_2;
import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.H2_2;
import com.google.android.gms.internal.measurement.H3;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.K2_2;
import com.google.android.gms.internal.measurement.M2_2;
import com.google.android.gms.internal.measurement.N2_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.v2_2;
import com.google.android.gms.internal.measurement.x2_2;
import com.google.android.gms.internal.measurement.z2_2;
import com.dorrarex.issues.IssueActionClickListener;
import com.dorrarex.issues.IssueProvider;
import com.dorrarex.issues.IssuesViewModel;
import com.dorrarex.view.ColorResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.Issue;
import com.evvania.issues.IssueType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.eltarix.transport.response.Capability;
import org.eltarix.transport.response.InvalidContentTypeException;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import layout.Dispatchable;
import com.google.android.material.internal.ViewUtils.RelativePadding;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import scep.CapabilityResponse;
import scep.ContentDecoder;
import dto.ReferrerInfoDto;
import ui.InsetsListener;
import io.reactivex.functions.Consumer;
import threads.NamedThreadFactory;

public class MultiViewHelper
    implements ContentDecoder, EventReceiver, Dispatchable, Continuation, Consumer, InsetsListener, ExecutorProvider {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile MultiViewHelper instance;

    /**
     * Selects the branch in get() and toString(): kinds 6 to 15 have their own get() branch, while
     * 0 (from getInstance), 25 (from the array constructor) and any other value fall to the
     * default branch.
     */
    public final int kind;

    public MultiViewHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments are ignored; the only effect is fixing kind at 25.
     */
    public MultiViewHelper(int[] visibleStates, ValueAnimator view) {
        this.kind = 25;
    }

    // Reads the measurement flag selected by kind.
    @Override
    public Object get() {
        // Each case first fetches and casts a supplier result, then reads a static value and
        // returns it boxed, so callers must cast the Object to the type of the branch they
        // selected.
        switch (this.kind) {
            case 10: {
                ((z2_2) (v2_2) x2_2.b.get()).getClass();
                // Narrowing cast keeps only the low 32 bits, so a stored 4294967297L comes back as
                // 1.
                return (int)((Long)z2_2.l.a()).longValue();
            }
            case 11: {
                ((z2_2) (v2_2) x2_2.b.get()).getClass();
                Long v = (Long)z2_2.h.a();
                // getClass() on the value throws NullPointerException when the value is null, so a
                // missing value fails here rather than in the caller.
                v.getClass();
                return v;
            }
            case 12: {
                ((G2_2) (H2_2) E2_2.b.get()).getClass();
                Boolean bl = (Boolean)G2_2.c.a();
                bl.getClass();
                return bl;
            }
            case 13: {
                ((H3) (E3_2) F3_2.b.get()).getClass();
                Boolean bl = (Boolean)H3.a.a();
                bl.getClass();
                return bl;
            }
            case 14: {
                ((q3_2) (r3_2) o3_2.b.get()).getClass();
                Boolean bl = (Boolean)q3_2.b.a();
                bl.getClass();
                return bl;
            }
            case 15: {
                ((I3_2) (J3_2) G3_2.b.get()).getClass();
                Boolean bl = (Boolean)I3_2.a.a();
                bl.getClass();
                return bl;
            }
            case 6: {
                ((M2_2) (N2_2) K2_2.b.get()).getClass();
                Boolean bl = (Boolean)M2_2.a.a();
                bl.getClass();
                return bl;
            }
            case 7: {
                ((z2_2) (v2_2) x2_2.b.get()).getClass();
                // No null check in this branch, so a null String is returned as is.
                String s = (String)z2_2.V.a();
                return s;
            }
            case 8: {
                ((z2_2) (v2_2) x2_2.b.get()).getClass();
                Long l = (Long)z2_2.z.a();
                l.getClass();
                return l;
            }
            case 9: {
                ((z2_2) (v2_2) x2_2.b.get()).getClass();
                Long l = (Long)z2_2.x.a();
                l.getClass();
                return l;
            }
            // Reached for every kind other than 6 to 15, including 0, 5 and 25.
            default: {
                ((j3_2) ((g3_2)h3_2.b.get())).getClass();
                Boolean bl = (Boolean)((Object)j3_2.c.a());
                // Unboxing throws NullPointerException on a null flag; the primitive result itself
                // is discarded.
                bl.booleanValue();
                return (Object)bl;
            }

        }
    }

    @Override
    public String toString() {
        // Only kind 5 gets a fixed label; every other kind uses Object's class-and-hash text.
        switch (this.kind) {
            case 5:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
    @Override
    public Object createScheduledExecutor() {
            String threadName = StorageUtils.class.getSimpleName().concat("_scheduled");
            if (threadName == null) {
                throw new IllegalArgumentException();
            }
            Boolean daemon = Boolean.TRUE;
            Integer priority = Thread.NORM_PRIORITY;
            AtomicLong counter = new AtomicLong(0L);
            int corePoolSize = 1;
            // One core thread; the factory gets the name, a counter starting at 0, the daemon flag
            // set to true and normal priority.
            return Executors.newScheduledThreadPool(corePoolSize, new NamedThreadFactory(threadName, counter, daemon, priority));
    }

    public void onReset() {


    }

    /**
     * Events and consumed values are ignored for every kind.
     */
    @Override
    public void onEvent(int type, Serializable data) {

    }

    @Override
    public void accept(Object data) {

    }

    @Override
    public Object then(Task task) {
        // A failed task is only logged with its exception; success and failure both return null,
        // so nothing chains on a result.
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
        }
        return null;
    }

    @Override
    public Object parseCertificate(String contentType, byte[] data) throws InvalidContentTypeException {
        // A wrong or null content type only produces a warning and parsing continues; startsWith
        // also admits values such as "text/plain; charset=...".
        if (contentType == null || !contentType.startsWith("text/plain")) {
            String message = SharedHelpers.concatStrings3("Content-Type mismatch: was '", contentType, "', expected 'text/plain'");
            String tag = Logger2.tag("d");
            Logger2 logger = Logger2.getInstance();
            // The warning goes to each AppLog sink registered on the shared logger, and nothing is
            // written when the set is empty.
            Iterator iterator = ((Set) logger.sinks).iterator();
            while (iterator.hasNext()) {
                ((AppLog) iterator.next()).warn(tag, message, null);
            }
        }
        // The body is decoded as US-ASCII and split into lines; the set drops duplicate lines.
        BufferedReader response = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), Charset.forName(kotlin.text.Charsets.US_ASCII.name())));
        HashSet set = new HashSet();
        try {
            while (true) {
                String string = response.readLine();
                if (string == null) {
                    break;
                }
                set.add(string);
            }
        }
        catch (IOException iOException) {
            // A read failure is rethrown as InvalidContentTypeException with the IOException as
            // cause.
            throw new InvalidContentTypeException(iOException);
        }
        finally {
            // Closing runs on both paths; a close failure is only logged, so an already parsed set
            // is still used.
            try {
                response.close();
            }
            catch (IOException iOException) {
                String string = Logger2.tag("d");
                Logger2 logger = Logger2.getInstance();
                Iterator iterator = ((Set) logger.sinks).iterator();
                while (iterator.hasNext()) {
                    ((AppLog) iterator.next()).error(string, "Error closing reader", iOException);
                }
            }
        }
        // A capability is kept only when a whole line equals its toString() exactly, so case or
        // trailing spaces prevent a match and unknown lines are ignored. An empty body gives an
        // empty array, and the array follows enum declaration order.
        EnumSet<Capability> capabilities = EnumSet.noneOf(Capability.class);
        for (Capability capability2 : Capability.values()) {
            if (!set.contains(capability2.toString())) continue;
            capabilities.add(capability2);
        }
        return new CapabilityResponse(capabilities.toArray(new Capability[0]));
    }

    @Override
    public WindowInsetsCompat onApplyRailInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding) {
        // loads Z's static state
        WeakHashMap viewMap = Z.a;
        // Start and end are relative sides, so in RTL the right inset pads the start and the left
        // inset pads the end. Example: LTR with left 0 and right 48 adds 48 to end, while the same
        // insets in RTL add 48 to start.
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int systemBarsLeft = insets.getSystemWindowInsetLeft();
        int systemBarsRight = insets.getSystemWindowInsetRight();
        int systemBarsBottom = insets.getSystemWindowInsetBottom();

        // Mutates the passed padding object in place; top is left unchanged, and the insets are
        // returned unconsumed for other listeners.
        initialPadding.bottom += systemBarsBottom;
        initialPadding.start += (isRtl ? systemBarsRight : systemBarsLeft);
        initialPadding.end += (isRtl ? systemBarsLeft : systemBarsRight);

        view.setPaddingRelative(
            initialPadding.start,
            initialPadding.top,
            initialPadding.end,
            initialPadding.bottom
        );
        return insets;
    }

    /**
     * The first check avoids locking once set; the second, under the class lock, stops two racing
     * threads from each creating an instance.
     */
    public static MultiViewHelper getInstance() {
        if (instance == null) {
            synchronized (MultiViewHelper.class) {
                if (instance == null) {
                    instance = new MultiViewHelper(0);
                }
            }
        }
        return instance;
    }
    public void onActivityAttached(Activity activity) {
    }

    /**
     * Button extends TextView, so buttons get the button variant of each color. Critical and
     * Warning have their own colors; any other type, including null, gets the normal color.
     */
    public static void tintIssueText(TextView textView, IssueType issueType) {
        int textColorResId;
        if (IssueType.Critical == issueType) {
            textColorResId = textView instanceof Button ? ColorResources.mt_marina_issue_critical_button : ColorResources.mt_marina_issue_critical;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorResId));
        } else if (issueType == IssueType.Warning) {
            textColorResId = textView instanceof Button ? ColorResources.mt_marina_issue_warning_button : ColorResources.mt_marina_issue_warning;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorResId));
        } else {
            textColorResId = textView instanceof Button ? ColorResources.mt_marina_issue_normal_button : ColorResources.mt_marina_issue_normal;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorResId));
        }
    }

    /**
     * Does nothing unless the button's context is a FragmentActivity, so in that case visibility
     * and listener stay as they were.
     */
    public static void bindIssueActionButton(Button button, IssueProvider issueProvider) {
        FragmentActivity fragmentActivity;
        Context context = button.getContext();
        if (context instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) context;
            Issue issue = issueProvider.getIssue();
            // Shown only for dismissable issues that are AbstractIssue instances; the listener is
            // created with mode 0.
            if (issue.isDismissable() && (issue instanceof AbstractIssue)) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new IssueActionClickListener(issue, fragmentActivity, 0));
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignored is tested first, so an ignored issue that is also solvable gets the hide button
     * rather than the solve button.
     */
    public static void bindIssueButton(IssuesViewModel issuesViewModel, Button button, IssueProvider issueProvider) {
        Issue issue = issueProvider.getIssue();
        if (issue.isIgnored()) {
            button.setText(StringResourceIds.issue_button_hide);
            button.setOnClickListener(new ActionClickListener(4, issuesViewModel, issue));
            // 0 is View.VISIBLE; the listener gets code 4 with the view model and issue, and the
            // tint uses the secondary color.
            button.setVisibility(0);
            tintButtonByType(button, issue, true);
            return;
        }
        if (issue.isSolvable()) {
            Context context = button.getContext();
            if ((context instanceof FragmentActivity) && (issue instanceof AbstractIssue)) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // The button label is the issue's details, and the listener uses mode 1, unlike
                // the dismiss button's mode 0.
                button.setText(issue.getDetails());
                button.setOnClickListener(new IssueActionClickListener(issue, fragmentActivity, 1));
                button.setVisibility(0);
                tintButtonByType(button, issue, false);
                return;
            }
            button.setOnClickListener(null);
            // 4 is View.INVISIBLE: the button keeps its layout space without being clickable.
            button.setVisibility(4);
            return;
        }
        button.setOnClickListener(null);
        // 8 is View.GONE: an issue that is neither ignored nor solvable removes the button from
        // layout.
        button.setVisibility(8);
    }

    public static void tintButtonByType(Button button, Issue issue, boolean isSecondary) {
        int colorResId;
        // A null type makes the enum switch throw NullPointerException; a type outside the three
        // cases throws IllegalStateException.
        switch (issue.getType()) {
            case Critical:
                if (isSecondary) {
                    colorResId = ColorResources.mt_marina_issue_secondary_button;
                } else {
                    colorResId = ColorResources.mt_marina_issue_critical_button;
                }
                break;
            case Info:
                if (isSecondary) {
                    colorResId = ColorResources.mt_marina_issue_secondary_button;
                } else {
                    colorResId = ColorResources.mt_marina_issue_normal_button;
                }
                break;
            case Warning:
                // Warning uses the secondary color whatever isSecondary is; only Critical and Info
                // depend on the flag.
                colorResId = ColorResources.mt_marina_issue_secondary_button;
                break;
            default:
                throw new IllegalStateException("unknown type " + issue.getType());
        }
        button.setTextColor(ContextCompat.getColor(button.getContext(), colorResId));
    }

    /**
     * All three highlight-spec methods return null, so callers must treat null as "no specs".
     */
    public SparseIntArray[] getHighlightSpecs() {
        return null;
    }

    public SparseIntArray[] getHighlightSpecsFor(Activity activity) {
        return null;
    }

    public SparseIntArray[] getDefaultHighlightSpecs() {
        return null;
    }

    public static ReferrerInfoDto parseReferrerInfo(String referrerInfoStr) {
        try {
            JSONObject json = new JSONObject(referrerInfoStr);
            // The two string keys and the two timestamp keys are required, and getString or
            // getLong throws JSONException when one is missing. The version code uses optLong and
            // becomes 0 when absent.
            return new ReferrerInfoDto(json.getString("PACKAGE_NAME_KEY"),
                    json.getString("REFERRER_ID_KEY"),
                    json.getLong("RECEIVED_TIMESTAMP_KEY"),
                    json.getLong("INSTALL_APP_TIMESTAMP_KEY"),
                    json.optLong("VERSION_CODE_KEY"));
        } catch (JSONException e) {
            // Malformed JSON or a missing required key surfaces as an unchecked RuntimeException
            // wrapping the JSONException.
            throw new RuntimeException(e);
        }
    }
}
