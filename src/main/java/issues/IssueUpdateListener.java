package issues;

import accessibility2.ComponentHolder;

import com.evvania.events.EventHandler;

/**
 * Listens to one of the two sources an issues holder follows: kind 0 the event repository,
 * kind 1 the issues repository. The last event of each kind is kept in the holder's field4, a
 * two-slot array indexed by kind.
 */
public final class IssueUpdateListener implements EventHandler {
    private final ComponentHolder holder;
    private final int kind;

    public IssueUpdateListener(ComponentHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onEvent(Object event) {
        synchronized (holder) {
            Object[] last = (Object[]) holder.getField4();
            if (last == null) {
                last = new Object[2];
                holder.setField4(last);
            }
            last[kind] = event;
        }
    }
}
