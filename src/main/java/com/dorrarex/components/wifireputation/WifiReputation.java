/*
 * Looks up a Wi-Fi network's reputation from its SSID and MAC through a native call that takes a
 * handle from ServiceLocator, and converts the integer result to a Verdict.
 */
package com.dorrarex.components.wifireputation;

import android.text.TextUtils;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;

public class WifiReputation {
	private static final String LOG_TAG = WifiReputation.class.getSimpleName();
	
	public WifiReputation(){
		
	}
	
	private native int checkReputation(String ssid, String mac, int ksnHandle) throws IOException;
	
	public Verdict checkReputation(String ssid, String mac) throws IOException{
		if (TextUtils.isEmpty(ssid)) throw new IllegalArgumentException("The SSID is not specified");
		if (TextUtils.isEmpty(mac)) throw new IllegalArgumentException("The mac address is not specified");
		
		Verdict result = Verdict.NotFound;
		// Quotes are stripped from the SSID and colons from the MAC: "\"Home\"" and "aa:bb:cc"
		// become "Home" and "aabbcc".
		int netRepValue = checkReputation(ssid.replaceAll("\"",""), mac.replaceAll(":",""), ServiceLocator.getInstance().getNativePointer());

		// Values outside 0..2 leave NotFound; 1 gives Open and 2 gives Protected.
		if ((netRepValue >  -1) && (netRepValue < Verdict.values().length))
			result = Verdict.values()[netRepValue];

		return result;
	}

}
