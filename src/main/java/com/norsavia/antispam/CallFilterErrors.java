/*
 * Status codes returned by list edits: zero means success, and each failure has its own negative
 * value.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;


@PublicAPI
public class CallFilterErrors {
	
    public static final int OK = 0;
    
    public static final int STORAGE_FAILED = -1;
    
    public static final int ITEM_ALREADY_EXISTS = -2;
    public static final int CANT_FIND_ITEM = -3;
    
    public static final int INVALID_ITEM = -4;
}
