/*
 * Checked IOException that ErrorCode.fromException maps to HttpConnectionFailed, the same code as
 * HttpHostConnectException.
 */
package com.evvania.libadminkit;

import java.io.IOException;

public class NoInternetException
        extends IOException {
}
