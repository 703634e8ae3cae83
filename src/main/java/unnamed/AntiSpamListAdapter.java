/*
 * Feeds a list of anti-spam rules to a list view. It reads the count and each row's rule from the
 * AntiSpamStorage singleton, using the list type that the owning activity reports. Each row shows
 * an icon for the event kind, the phone mask or a placeholder, and the text mask when the rule
 * covers messages. Tapping or long-pressing a row opens the activity's item popup for that
 * position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.gui.AntiSpamListActivity;

@SuppressWarnings("synthetic-access")
public final class AntiSpamListAdapter extends BaseAdapter {
  /**
   * Package-visible so the row click listeners can reach the activity.
   */
  final AntiSpamListActivity activity;

  private AntiSpamListAdapter(AntiSpamListActivity listActivity) {
    this.activity = listActivity;
  }

  // The second argument only tells this constructor apart from the private one.
  public AntiSpamListAdapter(AntiSpamListActivity listActivity, firewallsupport.AccessTag access) {
    this(listActivity);
  }

  @Override
  public final int getCount() {
    return AntiSpamStorage.instance().getCount(AntiSpamListActivity.getListType(this.activity));
  }

  @Override
  public final Object getItem(int position) {
    // The item is only the boxed position; getView fetches the real rule from storage by that
    // position.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Rows are inflated once and then reused, and a recycled view keeps its old text and
      // visibility, so every field below is set again.
      convertView = (LinearLayout)AntiSpamListActivity.getInflater(this.activity).inflate(R.layout.contacts_item, null);
    }

    AntiSpamItem item = AntiSpamStorage.instance().getItem(AntiSpamListActivity.getListType(this.activity), position);
    TextView phoneNumberView = (TextView)convertView.findViewById(R.id.TextView01);
    TextView smsTextView = (TextView)convertView.findViewById(R.id.TextView02);
    ImageView smsIconView = (ImageView)convertView.findViewById(R.id.ImageView01);

    // Type 1 shows a phone icon, 2 a message icon and 3 a phone-and-message icon; only type 2
    // shows the text line. Any other value leaves the recycled icon and visibility as they were.
    switch (item.mCellEventTypes) {
      case 1:
        smsIconView.setImageResource(R.drawable.ico_phone_30);
        smsTextView.setVisibility(View.GONE);
        break;
      case 2:
        smsIconView.setImageResource(R.drawable.kts_ico_message_30);
        smsTextView.setVisibility(View.VISIBLE);
        break;
      case 3:
        smsIconView.setImageResource(R.drawable.kts_ico_phone_message_30);
        smsTextView.setVisibility(View.GONE);
        break;
    }

    // Bit 1 of mCellValidFields marks a phone mask that is set; without it the row reads as any
    // number, and the mask "-2" is shown as the private-number string.
    if ((item.mCellValidFields & 1) == 1) {
      if ("-2".equals(item.mPhoneNumberMask)) {
        phoneNumberView.setText(this.activity.getString(R.string.str_antispam_private_number));
      } else {
    	phoneNumberView.setText(item.mPhoneNumberMask);
      }
    } else {
      phoneNumberView.setText(R.string.str_antispam_phone_any);
    }

    // Bit 2 marks a text mask that is set, which is formatted into the SMS text string; for
    // example, fields value 3 shows both masks.
    if ((item.mCellValidFields & 2) == 2)
      smsTextView.setText(String.format(this.activity.getString(R.string.str_antispam_sms_text), item.mTextMask));
    else {
      smsTextView.setText(R.string.str_antispam_sms_any);
    }

    convertView.setTag(item);
    // The listeners capture the current position, so they are rebuilt on every bind of a reused
    // view.
    convertView.setOnClickListener(new ListItemClickListener(this, position));
    convertView.setOnLongClickListener(new ListItemLongClickListener(this, position));

    return convertView;
  }
}
