package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

import java.util.TimeZone;
import java.util.Vector;

/**
 * Detail screen for the scheduled update of the antivirus bases. The rows mirror settings section
 * 3: the schedule mode (value 3: disabled, daily, weekly), the day (value 2, a Calendar day), the
 * time (value 1, ms since midnight) and updating in roaming (value 0). Every change is saved and
 * the update schedule applied again at once.
 */
public class AvUpdateSettingsDetail extends SettingsDetailFragment {
	private static final int ROW_MODE = 1;
	private static final int ROW_DAY = 2;
	private static final int ROW_TIME = 3;
	private static final int ROW_ROAMING = 5;

	private static final int DIALOG_MODE = 1;
	private static final int DIALOG_DAY = 2;
	private static final int DIALOG_TIME = 3;

	int modeIndex;
	int dayIndex;
	int hourOfDay;
	int minuteOfHour;
	boolean updateInRoaming;

	public AvUpdateSettingsDetail(LayoutInflater inflater, SettingsGroupFragment group) {
		super(inflater, group);
	}

	@Override
	protected final String formatTitle(int i, String s) {
		switch (i) {
			case ROW_MODE:
				return context.getResources().getStringArray(R.array.auto_update_modes)[modeIndex];
			case ROW_DAY:
				return context.getResources().getStringArray(R.array.week_days)[dayIndex];
			case ROW_TIME:
				// Stored as ms since midnight; the zone offset is taken off so formatDateTime,
				// which shows local time, gives back the stored hour and minute.
				long time = 60000L * (hourOfDay * 60 + minuteOfHour);
				long offset = TimeZone.getDefault().getOffset(time);
				return DateUtils.formatDateTime(context, time - offset, DateUtils.FORMAT_SHOW_TIME);
			default:
				return s;
		}
	}

	@Override
	protected final View createView() {
		loadSettings();
		View v = inflater.inflate(R.layout.kts_settings_detail_description, null);
		bindItems(v, items);
		return v;
	}

	@Override
	public final void onDetailShown() {
		loadSettings();
		bindItems(fragment.getView(), items);
	}

	private void loadSettings() {
		UpdateSettings settings = (UpdateSettings) Settings2.instance.getSection(3);
		updateInRoaming = (Boolean) settings.getValue(0);
		long time = (Long) settings.getValue(1);
		int calendarDay = (Integer) settings.getValue(2);
		modeIndex = (Integer) settings.getValue(3);
		// Calendar days run from SUNDAY (1); the list starts on Monday, so MONDAY (2) is 0.
		dayIndex = (calendarDay + 5) % 7;
		hourOfDay = (int) (time / 3600000L % 24L);
		minuteOfHour = (int) (time / 60000L % 60L);

		items = new Vector<SettingsItem>(6);
		items.add(new CaptionItem(context.getString(R.string.settings_update_schedule_title)));
		items.add(new ClickableItem(context.getString(R.string.settings_update_schedule_title),
				formatTitle(ROW_MODE, null)));
		items.add(new ClickableItem(context.getString(R.string.settings_update_schedule_day_title),
				formatTitle(ROW_DAY, null)));
		items.add(new ClickableItem(context.getString(R.string.settings_update_schedule_time_title),
				formatTitle(ROW_TIME, null)));
		items.add(new CaptionItem(context.getString(R.string.str_av_update_params_additional_params_title)));
		items.add(new CheckBoxItem(context.getString(R.string.app_config_allow_update_in_roaming_title),
				context.getString(R.string.app_config_allow_update_in_roaming_description), updateInRoaming));
	}

	@Override
	protected final void handleSelection(int i) {
		switch (i) {
			case ROW_MODE:
				showDialog(DIALOG_MODE);
				break;
			case ROW_DAY:
				showDialog(DIALOG_DAY);
				break;
			case ROW_TIME:
				showDialog(DIALOG_TIME);
				break;
			case ROW_ROAMING: {
				UpdateSettings settings = (UpdateSettings) Settings2.instance.getSection(3);
				settings.setValue(0, Boolean.valueOf(isItemChecked(ROW_ROAMING)));
				settings.save();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final Dialog createDialog(int id) {
		switch (id) {
			case DIALOG_MODE:
				return singleChoiceDialog(R.string.settings_update_schedule_title, R.array.auto_update_modes,
						modeIndex, ROW_MODE);
			case DIALOG_DAY:
				return singleChoiceDialog(R.string.settings_update_schedule_day_title, R.array.week_days,
						dayIndex, ROW_DAY);
			case DIALOG_TIME:
				return new TimePickerDialog(fragment.getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						if (hour == hourOfDay && minute == minuteOfHour) {
							return;
						}
						hourOfDay = hour;
						minuteOfHour = minute;
						save(1, Long.valueOf(60000L * (hour * 60 + minute)));
						updateItemText(ROW_TIME, formatTitle(ROW_TIME, null));
					}
				}, hourOfDay, minuteOfHour, DateFormat.is24HourFormat(fragment.getActivity()));
			default:
				return null;
		}
	}

	private Dialog singleChoiceDialog(int titleId, int itemsId, int checked, final int row) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < 0) {
					dialog.dismiss();
					return;
				}
				if (row == ROW_MODE && which != modeIndex) {
					modeIndex = which;
					save(3, Integer.valueOf(which));
				} else if (row == ROW_DAY && which != dayIndex) {
					dayIndex = which;
					// Back from the Monday-first list to a Calendar day: 0 gives MONDAY (2).
					save(2, Integer.valueOf((which + 1) % 7 + 1));
				}
				updateItemText(row, formatTitle(row, null));
				dialog.dismiss();
			}
		};
		AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
		builder.params.title = builder.params.context.getText(titleId);
		builder.setSingleChoiceItems(itemsId, checked, listener);
		builder.params.negativeButtonText = builder.params.context.getText(android.R.string.cancel);
		builder.params.negativeButtonListener = listener;
		return builder.create();
	}

	private static void save(int key, Object value) {
		UpdateSettings settings = (UpdateSettings) Settings2.instance.getSection(3);
		settings.setValue(key, value);
		settings.save();
		KMSApplication.applyBasesUpdateFrequency();
	}

	@Override
	public final int getTitleId() {
		return 4;
	}
}
