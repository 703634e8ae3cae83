/*
 * Public contract for editing the black and white lists of call and SMS filter items, setting
 * filtering options, and starting or stopping filtering. In CallFilterControlImpl, list and
 * setting edits stay in memory until saveChanges writes them to storage. The int results of the
 * add and delete methods are CallFilterErrors codes there.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;
import java.util.Iterator;

@PublicAPI
public interface CallFilterControl {
	int addToBlackList(CallFilterItem item);
	
	int addToWhiteList(CallFilterItem item);

	void addContactsToWhiteList(boolean isEnabled);
	
	void deleteBlackList();
	
	void deleteWhiteList(); 
	
	int deleteBlackListItem(int index); 

	int deleteWhiteListItem(int index);
	
	Iterator<CallFilterItem> getBlackList();
	
    CallFilterItem getBlackListItem(int index);
	
    int getBlackListItemsCount(); 
	
	int getFilteringMode();
	
	boolean getNonNumericNumbersState();
	
	boolean getContactsToWhiteListState();
	
	Iterator<CallFilterItem> getWhiteList();
	
    CallFilterItem getWhiteListItem(int index);
	
	int getWhiteListItemsCount();
	
	boolean isFiltering();
	
	void saveChanges() throws IOException;
	
	void blockNonNumericNumbers(boolean value);
	
	void setFilteringMode(int flags);
	
	void startFiltering();
	
	void stopFiltering();

	
}
