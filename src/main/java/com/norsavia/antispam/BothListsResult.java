/*
 * Result codes for a custom filter: IGNORE marks the event handled, REJECT blocks it.
 */
package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class BothListsResult {
	public static final int IGNORE = 1;
	public static final int REJECT = 2;
	
	private BothListsResult() {
		
	}

}
