/*
 * Forwards each AntispamEvent to every adapter item that is itself an EventListener, then asks the
 * adapter to redraw once after all items have had their turn. Nothing happens while the dialog's
 * adapter is still null.
 */
package unnamed;

import com.evvania.antispam.AntispamEvent;

final class AntispamListListener implements EventListener {
    private AntispamDialog dialog;

    AntispamListListener(AntispamDialog antispamDialog) {
        dialog = antispamDialog;
    }

    @Override
    public final void onEvent(Event2 baseEvent) {
        AntispamEvent eventObj = (AntispamEvent) baseEvent;
        if (dialog.adapter != null) {
            int i = 0;
            while (true) {
                int j = i;
                // The count is read on every pass; the redraw call runs only after the last index,
                // so items are not refreshed one by one.
                if (j >= dialog.adapter.getCount()) {
                    dialog.adapter.notifyDataSetChanged();
                    return;
                }
                ViewItem v = (ViewItem) dialog.adapter.getItem(j);
                if (v instanceof EventListener) {
                    ((EventListener) v).onEvent(eventObj);
                }
                i = j + 1;
            }
        }
    }
}
