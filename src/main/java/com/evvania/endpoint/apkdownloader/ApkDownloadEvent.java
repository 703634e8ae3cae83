/*
 * Interface that adds no members to those inherited from EventHandler.
 */
package com.evvania.endpoint.apkdownloader;

import com.evvania.events.EventHandler;

public interface ApkDownloadEvent extends EventHandler {
}
