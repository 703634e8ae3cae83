/*
 * Provides the fallback category set, holding only Unknown, used when a threat's category codes
 * give none.
 */
package app.antivirus3;

import com.norsavia.antivirus.VerdictCategory;

import java.util.HashSet;

public abstract class VerdictCategories {
	public static final HashSet defaultCategories = new HashSet();

	static {
		defaultCategories.add(VerdictCategory.Unknown);
	}
}
