package com.evvania.endpoint.certificate;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Общий репозиторий для событий, связанных с сертификатами.
 */
public final class CertificateEventSource extends BaseKesEventRepository {

    /**
     * Certificate events are published here, such as the installed event.
     */
    public CertificateEventSource(EventBase eventBase) {
        super(eventBase);
    }
}
