/*
 * Final event repository that only passes its EventBase to the BaseKesEventRepository constructor.
 */
package com.evvania.endpoint.apkdownloader;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class DownloadEventImpl extends BaseKesEventRepository {
    public DownloadEventImpl(EventBase eventImpl) {
        super(eventImpl);
    }
}
