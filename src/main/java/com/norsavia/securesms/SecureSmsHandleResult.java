/*
 * Verdict from SecureSmsCallback; only Block makes the manager block the SMS.
 */
package com.norsavia.securesms;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum SecureSmsHandleResult {
	Ignore,
	Block
}
