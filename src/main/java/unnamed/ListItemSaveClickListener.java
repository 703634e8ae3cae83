/*
 * Saves the rule typed into AntiSpamListItemActivity when the save button is clicked. The intent's
 * "newItem" flag decides between creating a new rule and updating the one being edited. Both paths
 * read the trimmed phone and text fields, set mCellValidFields bits for the masks that are not
 * empty, and pass the rule to AntiSpamStorage. On result 0 the activity's saveItem finishes the
 * work. On result 2 the form's extras and the masks go to AntiSpamItemAlreadyExistsActivity, and
 * this screen closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evvania.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.gui.AntiSpamItemAlreadyExistsActivity;
import com.evvania.antispam.gui.AntiSpamListItemActivity;
import com.evvania.kmsshared.Utils;

public final class ListItemSaveClickListener implements View.OnClickListener {
  private AntiSpamListItemActivity activity;

  public ListItemSaveClickListener(AntiSpamListItemActivity listItemActivity) {
    this.activity = listItemActivity;
  }

  @Override
public final void onClick(View v) {
	  String editText;
	  String item;
	  AntiSpamItem antiSpamItem;
	  if (this.activity.getIntent().getBooleanExtra("newItem", false)) {
		    // A new rule takes its list type from the "listType" extra, or 1 when the extra is
		    // absent.
		    antiSpamItem = new AntiSpamItem(this.activity.getIntent().getIntExtra("listType", 1));
		    item = AntiSpamListItemActivity.getPhoneNumberEdit(this.activity).getText().toString().trim();
		    // When the field still holds the private-number text and Utils.isNegativeNumber flags
		    // the imported number, the mask is stored as "-2" instead of that display text.
		    if ((AntiSpamListItemActivity.getImportedNumber(this.activity) != null) && (Utils.isNegativeNumber(AntiSpamListItemActivity.getImportedNumber(this.activity))) && (item.equals(this.activity.getString(R.string.str_antispam_private_number)))) {
		    	antiSpamItem.mPhoneNumberMask = "-2";
		    } else
		    	antiSpamItem.mPhoneNumberMask = item;
		    antiSpamItem.mTextMask = AntiSpamListItemActivity.getTextEdit(this.activity).getText().toString().trim();
		    // When "itemType" is missing it defaults to 2, the messages case.
		    antiSpamItem.mCellEventTypes = this.activity.getIntent().getIntExtra("itemType", 2);
		    // Bit 2 is set only for type 2 with a text mask that is not empty, and bit 1 for any
		    // type with a phone mask that is not empty. For example, type 1 with phone "123" and
		    // text "hi" gives fields 1, so the text is not marked.
		    switch (antiSpamItem.mCellEventTypes) {
			    case 2:
			    	if (antiSpamItem.mTextMask != null && antiSpamItem.mTextMask.length() > 0) antiSpamItem.mCellValidFields |= 2;
			    	if (antiSpamItem.mPhoneNumberMask != null && antiSpamItem.mPhoneNumberMask.length() > 0) antiSpamItem.mCellValidFields |= 1;
			    	break;
			    default:
			    	if (antiSpamItem.mPhoneNumberMask != null && antiSpamItem.mPhoneNumberMask.length() > 0) antiSpamItem.mCellValidFields |= 1;
			    	break;
		    }
		    // Any result other than 0 or 2 does nothing and leaves the screen open.
		    switch (AntiSpamStorage.instance().create(antiSpamItem)) {
			    case 0:
			    	this.activity.saveItem(antiSpamItem, null);
	          break;
			    case 2:
			    	Intent itemAlreadyExistIntent = new Intent(this.activity, AntiSpamItemAlreadyExistsActivity.class);
			    	// Forwards every original extra, then adds the phone mask and, when present,
			    	// the text mask.
			    	itemAlreadyExistIntent.putExtras(this.activity.getIntent().getExtras());
			    	itemAlreadyExistIntent.putExtra("phoneNumber", antiSpamItem.mPhoneNumberMask);
			    	if (antiSpamItem.mTextMask != null)
			    		itemAlreadyExistIntent.putExtra("text", antiSpamItem.mTextMask);
			    	this.activity.startActivity(itemAlreadyExistIntent);
			    	this.activity.finish();
	          break;
		    }
	  }
	  else {
		    editText = AntiSpamListItemActivity.getPhoneNumberEdit(this.activity).getText().toString().trim();
		    // Keeps the old phone mask so that saveItem can be given the rule's number from before
		    // this edit.
		    item = AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask;
		    if ((AntiSpamListItemActivity.getImportedNumber(this.activity) != null) && (Utils.isNegativeNumber(AntiSpamListItemActivity.getImportedNumber(this.activity))) && (editText.equals(this.activity.getString(R.string.str_antispam_private_number)))) {
		        AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask = "-2";
		    } else
		    	AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask = editText;
		    AntiSpamListItemActivity.getItem2(this.activity).mTextMask = AntiSpamListItemActivity.getTextEdit(this.activity).getText().toString().trim();
		    // The edit path clears the bits first, because the existing rule still carries bits
		    // from its old version.
		    AntiSpamListItemActivity.getItem2(this.activity).mCellValidFields = 0;
		    // Here the type comes from the intent rather than from the edited item; the same bit
		    // rules apply.
		    switch (this.activity.getIntent().getIntExtra("itemType", 2)) {
		        case 2:
		        	if (AntiSpamListItemActivity.getItem2(this.activity).mTextMask != null && AntiSpamListItemActivity.getItem2(this.activity).mTextMask.length() > 0) AntiSpamListItemActivity.getItem2(this.activity).mCellValidFields |= 2;
		        	if (AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask != null && AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask.length() > 0) AntiSpamListItemActivity.getItem2(this.activity).mCellValidFields |= 1;
		        	break;
		        default:
		        	if (AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask != null && AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask.length() > 0) AntiSpamListItemActivity.getItem2(this.activity).mCellValidFields |= 1;
		        	break;
		    }
		    // The update targets the item's own mItemType and the "itemIndex" extra, which is 0
		    // when absent.
		    switch (AntiSpamStorage.instance().update(AntiSpamListItemActivity.getItem2(this.activity).mItemType, this.activity.getIntent().getIntExtra("itemIndex", 0), AntiSpamListItemActivity.getItem2(this.activity))) {
		        case 0:
		        	// saveItem receives the old phone mask here, whereas the create path passes
		        	// null.
		        	this.activity.saveItem(AntiSpamListItemActivity.getItem2(this.activity), item);
		          break;
		        case 2:
		        	Intent intent = new Intent(this.activity, AntiSpamItemAlreadyExistsActivity.class);
		        	intent.putExtras(this.activity.getIntent().getExtras());
		        	intent.putExtra("phoneNumber", AntiSpamListItemActivity.getItem2(this.activity).mPhoneNumberMask);
		        	if (AntiSpamListItemActivity.getItem2(this.activity).mTextMask != null)
		        		intent.putExtra("text", AntiSpamListItemActivity.getItem2(this.activity).mTextMask);
		        	this.activity.startActivity(intent);
		        	this.activity.finish();
		          break;
		    }
	  }
  }
}
