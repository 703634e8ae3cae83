package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of checking the URL host.
 * Contain the verdict and IP address list.
 */
@PublicAPI
public final class DnsCheckResult {
	private final DnsCheckVerdict mVerdict;
	private final List<String> mIpList = new ArrayList<>();

	public DnsCheckResult(final DnsCheckVerdict verdict, final List<String> ipList) {
		mVerdict = verdict;
		// Copies the caller's list, so later changes to it do not affect this result. A null list
		// throws NullPointerException.
		mIpList.addAll(ipList);
	}

	/**
	 * Returns a new copy on every call, so callers cannot modify the stored list.
	 */
	public List<String> getTrustedIpList() {
		List<String> ipList = new ArrayList<>();
		ipList.addAll(mIpList);
		return ipList;
	}

	public DnsCheckVerdict getVerdict() {
		return mVerdict;
	}
}
