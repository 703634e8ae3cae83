/*
 * Builds and runs the antivirus scan settings screen. loadSettings reads the antivirus section of
 * Settings2, moves an old schedule over when flagged, caches the chosen indices and scan time in
 * fields, and builds the item list that createView or onDetailShown binds. handleSelection turns a
 * tapped position into a dialog id for createDialog, or saves the cure checkbox directly.
 * formatTitle fills subtitles from the cached fields, so loadSettings must run before items are
 * built or refreshed. Which day and time rows exist depends on scanModeIndex, and swapDayIndex
 * keeps row positions and dialogs in step.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class AvScanSettingsDetail extends SettingsDetailFragment {

	/**
	 * Selected entry of scan_checked_object_types, read from setting 0 and used as the preselected
	 * choice in dialog 1.
	 */
	int objectTypeIndex = 0;

	int virusActionIndex = 0;

	int scanModeIndex = 0;

	/**
	 * Weekday position where Monday is 0 and Sunday 6, derived from setting 6 in loadSettings.
	 */
	int dayIndex = 0;

	/**
	 * Hour and minute below are split out of the stored scan time, which counts milliseconds from
	 * midnight.
	 */
	int hourOfDay = 0;

	int minuteOfHour = 0;

	public AvScanSettingsDetail(LayoutInflater layoutinflater,
			SettingsGroupFragment groupfragment) {
		super(layoutinflater, groupfragment);
	}

	@Override
	protected final String formatTitle(int i, String s) {
		// Only positions 0, 3, 5, 6 and 7 get a value inserted; any other position returns the
		// template unchanged.
		String AS[];
		long l;
		long l1;
		switch (i) {
		case 0:
			AS = context.getResources().getStringArray(R.array.scan_checked_object_types);
			s = String.format(s, AS[objectTypeIndex]);
			break;
		case 3:
			AS = context.getResources().getStringArray(R.array.virus_action_types);
			s = String.format(s, AS[virusActionIndex]);
			break;
		case 5:
			AS = context.getResources().getStringArray(R.array.auto_scan_modes);
			s = String.format(s, AS[scanModeIndex]);
			break;
		case 6:
			AS = context.getResources().getStringArray(R.array.week_days);
			s = String.format(s, AS[dayIndex]);
			break;
		case 7:
			// Builds the wall-clock time as milliseconds from the epoch, then subtracts the local
			// offset so the formatter, which works in local time, shows hourOfDay:minuteOfHour.
			// With an offset of +2h, 09:30 gives 34200000 - 7200000 = 27000000, which displays as
			// 09:30 locally.
			l = 60000 * (hourOfDay * 60 + minuteOfHour);
			l1 = TimeZone.getDefault().getOffset(l);
			s = String.format(s, DateUtils.formatDateTime(context,
					l - l1, DateUtils.FORMAT_SHOW_TIME));
			break;
		}
		return s;
	}

	@Override
	protected final View createView() {
		loadSettings();
		View v = inflater.inflate(R.layout.kts_settings_detail_description,
				null);
		bindItems(v, items);
		return v;
	}

	@Override
	public final void onDetailShown() {
		// Re-reads settings and rebinds onto the fragment's existing view instead of inflating a
		// new one.
		loadSettings();
		View v = fragment.getView();
		bindItems(v, items);
	}

	private void loadSettings() {
		AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
		objectTypeIndex = (Integer) settings.getValue(0);
		boolean flag = (Boolean) settings.getValue(1);
		virusActionIndex = (Integer) settings.getValue(2);
		scanModeIndex = (Integer) settings.getValue(4);

		// When setting 7 is true, the schedule is reset from the current clock and the flag
		// cleared, so this runs at most once per stored flag.
		boolean needMigration = (Boolean) settings.getValue(7);
		if (needMigration) {
			GregorianCalendar cal = new GregorianCalendar();
			int oldDay = cal.get(Calendar.DAY_OF_WEEK);
			int oldHour = cal.get(Calendar.HOUR_OF_DAY);
			int oldMinute = cal.get(Calendar.MINUTE);
			// One minute before now, wrapped within a 1440-minute day: at 00:00 this gives (0 - 1
			// + 0 + 1440) % 1440 = 1439, i.e. 23:59.
			long newTimeIdea = ((oldMinute - 1 + oldHour * 60 + 1440) % 1440) * 60000;

			settings.setValue(7, false);
			settings.setValue(6, oldDay);
			settings.setValue(5, newTimeIdea);
			settings.save();
		}

		int scanDay = (Integer) settings.getValue(6);
		long scanTime = (Long) settings.getValue(5);
		// Turns a Calendar weekday (Sunday = 1 ... Saturday = 7) into a Monday-first index: Monday
		// 2 gives 0, Sunday 1 gives 6.
		dayIndex = (scanDay + 5) % 7;
		minuteOfHour = (int) (scanTime / 60000L % 60L);
		// Dividing by 3,600,000 ms gives whole hours; for 34200000 ms this yields 9, and the
		// minute line above yields 30.
		hourOfDay = (int) (scanTime / 0x36ee80L % 24L);
		// A fresh list is made on every load, so the first five rows are always positions 0 to 4
		// when buildItems runs from here.
		items = new Vector<SettingsItem>(8);
		FixedSetting cureCondition = new FixedSetting(14);
		items.add(
				new ClickableItem(context.getString(R.string.str_av_scan_object_types_objects_title),
				formatTitle(0, context.getString(R.string.str_av_scan_object_types_objects_subtitle)), false,
					new FixedSetting(15)));
		items.add(new CaptionItem(
				context.getString(R.string.str_av_scan_params_threat_action_title)));
		items.add(new CheckBoxItem(
				context.getString(R.string.str_av_scan_cure_params_cure_title),
				formatTitle(2, context.getString(R.string.str_av_scan_cure_params_cure_subtitle)),flag,
					cureCondition));
		items.add(new ClickableItem(
				context.getString(R.string.str_av_scan_cure_params_cure_notpossible_title),
				formatTitle(3, context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)), false,
					cureCondition));
		items.add(new CaptionItem(
				context.getString(R.string.str_av_scan_params_autoscan_title)));
		buildItems();
	}

	/**
	 * Adds the scan mode row at position 5 if missing, otherwise trims the list back to six rows,
	 * then appends the day row only in mode 0 and the time row for any mode but 2.
	 */
	final void buildItems() {
		FixedSetting condition1 = new FixedSetting(17);
		if (items.size() <= 5)
			items.add(new ClickableItem(
					context.getString(R.string.str_av_scan_params_scantime_title),
					formatTitle(5,
							context.getString(R.string.str_av_scan_params_scantime_subtitle)),
					false, condition1));
		else
			for (; items.size() > 6; items.removeElementAt(6));
		// In mode 0 the day row takes position 6 and time position 7; in mode 1 time moves to 6;
		// mode 2 leaves only six rows.
		if (scanModeIndex == 0) {
			CompositeCondition condition = CompositeCondition.combine(
					condition1, new DayPickerCondition(this));
			items.add(new ClickableItem(
					context.getString(R.string.str_av_scan_params_scantime_day_title),
					formatTitle(6,
							context.getString(R.string.str_av_scan_params_scantime_day_subtitle)),
					false, condition));
		}
		if (scanModeIndex != 2) {
			CompositeCondition condition2 = CompositeCondition.combine(
					condition1, new TimePickerCondition(this));
			items.add(new ClickableItem(
					context.getString(R.string.str_av_scan_params_scantime_time_title),
					formatTitle(7,
							context.getString(R.string.str_av_scan_params_scantime_time_subtitle)),
					false, condition2));
		}
	}

	@Override
	public final Dialog createDialog(int id) {
		// Ids 1 to 5 match the showDialog calls in handleSelection; any other id returns null.
		Object dialog = null;
		switch (id) {
		
		case 1: {
			ObjectTypeClickListener clickListener = new ObjectTypeClickListener(this);
			AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
			builder.params.title = builder.params.context.getText(R.string.str_av_scanned_objects_types_dialog_title);
			AlertDialogBuilder b = builder
					.setSingleChoiceItems(R.array.scan_checked_object_types, objectTypeIndex, clickListener);
			b.params.negativeButtonText = b.params.context.getText(R.string.str_av_scanned_objects_types_dialog_cancel);
			// Each choice dialog hands its cancel button to the same listener that handles the
			// list choice.
			b.params.negativeButtonListener = clickListener;
			dialog = b.create();
			break;
		}
      case 2: {
          VirusActionClickListener clickListener = new VirusActionClickListener(this);

          AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
          builder.params.title = builder.params.context.getText(R.string.str_av_virus_found_action_dialog_title);
          AlertDialogBuilder b = builder
                  .setSingleChoiceItems(R.array.virus_action_types, virusActionIndex, clickListener);
          b.params.negativeButtonText = b.params.context.getText(R.string.str_av_virus_found_action_dialog_cancel);
          b.params.negativeButtonListener = clickListener;
          dialog = b.create();
          break;
      }
      case 3: {
          ScanModeClickListener clickListener = new ScanModeClickListener(this);
          AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
          builder.params.title = builder.params.context.getText(R.string.str_av_scan_mode_dialog_title);
          AlertDialogBuilder b = builder
                  .setSingleChoiceItems(R.array.auto_scan_modes, scanModeIndex, clickListener);
          b.params.negativeButtonText = b.params.context.getText(R.string.str_av_scan_mode_dialog_cancel);
          b.params.negativeButtonListener = clickListener;

          dialog = b.create();
          break;
      }
      case 4:
      {
			ScanDayClickListener clickListener = new ScanDayClickListener(this);
			AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
			builder.params.title = builder.params.context.getText(R.string.str_av_scan_day_dialog_title);
			AlertDialogBuilder b = builder
							.setSingleChoiceItems(R.array.week_days, dayIndex, clickListener);
			b.params.negativeButtonText = b.params.context.getText(R.string.str_av_scan_day_dialog_cancel);
			b.params.negativeButtonListener = clickListener;
			dialog = b.create();
			break;
      }
		case 5:
		{
			ScanTimeSetListener timeSetListener = new ScanTimeSetListener(this);
			boolean is24HourFormat = DateFormat.is24HourFormat(fragment.getActivity());

			dialog = new TimePickerDialog(fragment.getActivity(), timeSetListener,
					hourOfDay, minuteOfHour, is24HourFormat);
			break;
		}
		}
		return ((Dialog) (dialog));
	}

	@Override
	protected final void handleSelection(int i) {
		// When the day row is absent, position 6 holds the time row, so it is mapped to 7 to open
		// the time picker.
		if (i == 6)
			i = swapDayIndex(i);
		switch (i) {
		default:
			break;

		case 0:
			showDialog(1);
			break;

		case 3:
			showDialog(2);
			break;

		case 5:
			showDialog(3);
			break;

		case 6:
			showDialog(4);
			break;

		case 7:
			showDialog(5);
			break;

		case 2:
			AntivirusSettings settings = (AntivirusSettings) Settings2.instance.getSection(0);
			// The checkbox state is written straight to setting 1 and saved, with no dialog.
			settings.setValue(1, Boolean.valueOf(isItemChecked(2)));
			settings.save();
			break;
		}
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		// Refreshes only the object type and not-possible action subtitles; other rows keep the
		// text they were built with.
		if (visible) {
			updateItemText(0, formatTitle(0, context.getString(R.string.str_av_scan_object_types_objects_subtitle)));
			updateItemText(3, formatTitle(3, context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)));
		}
		super.onVisibilityChanged(visible);
	}

	/**
	 * Maps between the day and time item positions when the day item is not shown.
	 */
	final int swapDayIndex(int i) {
		// In mode 0 positions pass through unchanged; otherwise only 6 and 7 are swapped and any
		// other position throws.
		if (scanModeIndex != 0)
		{
			if(i == 7)
				i = 6;
			else if(i == 6)
				i = 7;
			else throw new IllegalArgumentException();
		}
		return i;
	}

	@Override
	public final int getTitleId() {
		return 3;
	}
}
