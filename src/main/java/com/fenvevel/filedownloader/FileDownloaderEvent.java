/*
 * Subclass of BaseKesEventRepository that only forwards its EventBase argument to the superclass
 * constructor.
 */
package com.fenvevel.filedownloader;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class FileDownloaderEvent extends BaseKesEventRepository {
    public FileDownloaderEvent(EventBase eventBase) {
        super(eventBase);
    }
}
