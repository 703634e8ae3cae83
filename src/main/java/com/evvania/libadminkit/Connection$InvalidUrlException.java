/*
 * Checked IOException that sendRequest throws when the server URL cannot form a POST request.
 */
package com.evvania.libadminkit;

import java.io.IOException;

public class Connection$InvalidUrlException
        extends IOException {
}
