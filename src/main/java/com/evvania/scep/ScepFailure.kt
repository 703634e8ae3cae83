/*
 * Failed SCEP outcome, carrying a human-readable reason in failInfo.
 */
package com.evvania.scep

class ScepFailure(val failInfo: String) : ScepBase()
