/*
 * Shows a preference row with two extra lines of text: when the next synchronization is due, and
 * the name of the device last synchronized. Its dependencies come from the application-wide
 * component at construction, while both lines are worked out again from stored values each time
 * onCreateView builds the row.
 */
package com.evvania.settings;

import android.content.Context;
import android.preference.Preference;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.internal.Preconditions;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.alarmscheduler.AlarmScheduler;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.SynchronizationDatePreferences;
import com.evvania.kmsshared.settings.Settings;
import app.core3.ApplicationComponent;
import app.strings.StringUtils2;
import app.antivirus2.UiUtils;

import java.text.DateFormat;
import java.util.Date;

public class SynchronizationInfoPreference extends Preference {

    public final Settings settings;
    public final SynchronizationDatePreferences alarmScheduler;

    public SynchronizationInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // KisMainIntents.appComponent must already be set when this preference is inflated, or the
        // provider lookups below fail.
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        AlarmScheduler scheduler = (AlarmScheduler) appComponent.alarmSchedulerProvider.get();
        this.settings = (Settings) appComponent.settingsProvider.get();
        Context appContext = appComponent.appModule.context;
        // Throws NullPointerException at once if the module holds no context, before
        // SynchronizationDatePreferences is built on it.
        Preconditions.checkNotNull(appContext);
        this.alarmScheduler = new SynchronizationDatePreferences(appContext);
        setLayoutResource(LayoutIds.kes_preference);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The row layout set in the constructor must contain secondText and thirdText; each call
        // shows or hides both.
        TextView secondView = (TextView) view.findViewById(ViewIds.secondText);
        // Read fresh each time the view is created. The cast holds because the constructor always
        // assigns a SynchronizationDatePreferences.
        long nextSynchronizationMillis = ((SynchronizationDatePreferences) alarmScheduler).preferences
                .getLong("next_synchronization_date", 0L);
        Date nextSynchronizationDate;
        // 0 means no synchronization is scheduled
        if (nextSynchronizationMillis == 0L) {
            nextSynchronizationDate = null;
        } else {
            nextSynchronizationDate = new Date(nextSynchronizationMillis);
        }
        if (nextSynchronizationDate != null) {
            String dateTime;
            // A time that falls today shows only the short time, while any other day shows the
            // short date and time, both in the locale from UiUtils.getLocale.
            if (DateUtils.isToday(nextSynchronizationDate.getTime())) {
                long time = nextSynchronizationDate.getTime();
                Context context = getContext();
                dateTime = UiUtils.formatDate(DateFormat.getTimeInstance(DateFormat.SHORT, UiUtils.getLocale(context)), time, context);
            } else {
                long time = nextSynchronizationDate.getTime();
                Context context = getContext();
                dateTime = UiUtils.formatDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, UiUtils.getLocale(context)), time, context);
            }
            // The formatted time fills the placeholder of the next_synchronization_at string.
            secondView.setText(getContext().getResources().
                    getString(StringResourceIds.next_synchronization_at, dateTime));
            secondView.setVisibility(View.VISIBLE);
        } else {
            secondView.setVisibility(TextView.GONE);
        }

        TextView thirdView = (TextView) view.findViewById(ViewIds.thirdText);
        String lastSyncDeviceName = this.settings.getAdministrationSettings().getLastSynchronizedDeviceName();
        // A device name that StringUtils2.isNotEmpty rejects hides the third line, so the title is
        // never shown without a name.
        if (StringUtils2.isNotEmpty(lastSyncDeviceName)) {
            thirdView.setText(getContext().getResources().
                    getString(StringResourceIds.str_device_name_title, lastSyncDeviceName));
            thirdView.setVisibility(View.VISIBLE);
        } else {
            thirdView.setVisibility(TextView.GONE);
        }
        return view;
    }
}
