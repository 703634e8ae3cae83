/*
 * Event repository that IssuesManager posts issue change markers to; its only code hands the event
 * base to the base class.
 */
package com.evvania.issues;

import androidx.annotation.NonNull;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class IssuesEventSource extends BaseKesEventRepository {
    public IssuesEventSource(@NonNull EventBase kesEventBase) {
        super(kesEventBase);
    }
}
