/*
 * An info row that shows an icon, a title and a summary, and optionally an extra block. That block
 * holds a fixed message followed by the next synchronization time, taken from an alarm event held
 * by the endpoint client. The time is formatted as a short time when it falls today and as a short
 * date and time otherwise. AntiPhishingInfoItem and WebPortalItem reuse these fields and this
 * binding.
 */
package unnamed;

import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class InfoItem extends SettingsItem {
    protected int iconResId;
    protected String title;
    protected CharSequence summary;
    /**
     * Turns on the additional block; when false, the block is left as the layout defines it.
     */
    private boolean showAdditionalInfo;
    private boolean showSecondIcon;

    public InfoItem(int iconResId, String title, CharSequence content) {
        this(iconResId, title, content, false, false);
    }

    public InfoItem(int iconResId, String title, CharSequence content, boolean showMoreInfo,
                    boolean secondIcon) {
        this.iconResId = iconResId;
        this.title = title;
        this.summary = content;
        this.showAdditionalInfo = showMoreInfo;
        this.showSecondIcon = secondIcon;
    }

    @Override
    public View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object obj) {
        this.view = view;
        ((ImageView) this.view.findViewById(R.id.icon)).setImageResource(this.iconResId);
        ((TextView) this.view.findViewById(R.id.mainText)).setText(this.title);
        ((TextView) this.view.findViewById(R.id.subText)).setText(this.summary);
        if (this.showAdditionalInfo) {

            Resources resources = view.getContext().getResources();
            String msg = resources.getString(R.string.settings_detail_av_info_second_text);


            String nextSynchronizationIn;
            // The schedule is read only when the endpoint client is an AlarmScheduler; otherwise,
            // or when there is no event or no next date, msg is shown alone.
            if (!(AppContext.getEndpointClient() instanceof AlarmScheduler)) {
                nextSynchronizationIn = "";
            } else {
                AlarmEvent event = AppContext.getEndpointClient().getEvent(15);
                if (event == null) {
                    nextSynchronizationIn = "";
                } else {

                    Date nextDate = event.getNextUTCDate();
                    if (nextDate != null) {
                        Locale locale = resources.getConfiguration().locale;
                        // isToday compares the time against the current date in the device's time
                        // zone.
                        boolean isToday = DateUtils.isToday(nextDate.getTime());
                        DateFormat dateFormat;
                        if (isToday) {
                            // Style 3 is DateFormat.SHORT: the time alone today, and the date and
                            // time on any other day.
                            dateFormat = DateFormat.getTimeInstance(3, locale);
                        } else {
                            dateFormat = DateFormat.getDateTimeInstance(3, 3, locale);
                        }
                        nextSynchronizationIn = resources.getString(R.string.next_synchronization_at, dateFormat.format(nextDate));
                        // Two line breaks leave a blank line between msg and the next-sync text.
                        nextSynchronizationIn = "\n\n" + nextSynchronizationIn;
                    } else {
                        nextSynchronizationIn = "";
                    }
                }
            }
            String builtString = msg + nextSynchronizationIn;

            ((TextView) view.findViewById(R.id.secondText)).setText(builtString);
            view.findViewById(R.id.additionalBlock).setVisibility(View.VISIBLE);
            if (this.showSecondIcon) {
                view.findViewById(R.id.secondTextIcon).setVisibility(View.VISIBLE);
            }
        }
        return view;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.kts_settings_detail_info;
    }

    @Override
    protected int getViewId() {
        return -1;
    }

}
