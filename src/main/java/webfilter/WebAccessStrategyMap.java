/*
 * Table from each ProtectCustomTabsStrategy ordinal to a case number: RETRIEVE_URL_BY_CLICKING 1,
 * FORCE_OPEN_IN_BROWSER 2, DO_NOTHING 3. Each entry is set in its own try block, so a constant
 * missing at run time leaves its slot 0 instead of failing class initialization.
 */
package webfilter;

import com.dorrarex.components.urlfilter.WebAccessEvent;

public abstract class WebAccessStrategyMap {
	public static final int[] $SwitchMap$com$norsavia$internal$WebAccessEventEx$ProtectCustomTabsStrategy = new int[WebAccessEvent.ProtectCustomTabsStrategy.values().length];

	static {
		try {
			$SwitchMap$com$norsavia$internal$WebAccessEventEx$ProtectCustomTabsStrategy[WebAccessEvent.ProtectCustomTabsStrategy.RETRIEVE_URL_BY_CLICKING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$norsavia$internal$WebAccessEventEx$ProtectCustomTabsStrategy[WebAccessEvent.ProtectCustomTabsStrategy.FORCE_OPEN_IN_BROWSER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$norsavia$internal$WebAccessEventEx$ProtectCustomTabsStrategy[WebAccessEvent.ProtectCustomTabsStrategy.DO_NOTHING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
