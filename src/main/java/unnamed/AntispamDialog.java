/*
 * Shows a cancelable dialog with three antispam entries (mode, black list, white list) and keeps
 * them current while the fragment lives. onCreate wraps an AntispamListListener with
 * ProgressBinder.forFragment and subscribes the wrapper to AntispamEvent through the registry,
 * which also records it in its listener list. Events reach the adapter built in onCreateDialog,
 * whose items update themselves. onDestroy calls notifyListeners on the same registry before the
 * fragment is torn down.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;
import com.evvania.antispam.AntispamEvent;

import java.util.ArrayList;

public final class AntispamDialog extends DialogFragment {
    private static final String TAG = AntispamDialog.class.getSimpleName();
    /**
     * Package-private so AntispamListListener can reach it. It stays null until onCreateDialog
     * runs, and the listener ignores events until then.
     */
    ItemListAdapter<ViewItem> adapter;
    private final CallbackRegistry eventSubscriber = new CallbackRegistry(AppContext.getComponents());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapped listener is both subscribed on the owner and kept in registry.listeners, so
        // the registry holds every subscription this dialog made.
        CallbackRegistry registry = eventSubscriber;
        AntispamListListener listener = new AntispamListListener(this);
        FragmentEventDispatcher listener2 = ProgressBinder.forFragment(this, listener);
        registry.owner.subscribeTo(AntispamEvent.class, listener2);
        registry.listeners.add(listener2);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
        dialogBuilder.params.cancelable = true;
        dialogBuilder.params.title = dialogBuilder.params.context.getText(R.string.kis_antispam_call_and_text_filter);
        dialogBuilder.params.negativeButtonText = dialogBuilder.params.context.getText(R.string.kis_close);
        dialogBuilder.params.negativeButtonListener = null;
        // The order of insertion is the order the entries appear in the list.
        ArrayList arrList = new ArrayList();
        arrList.add(new AntispamModeItem(this));
        arrList.add(new BlackListItem(this));
        arrList.add(new WhiteListItem(this));
        // Assigned only after the dialog is built, so an AntispamEvent that arrives earlier finds
        // a null adapter and is dropped.
        adapter = ItemListAdapter.createAdapter(dialogBuilder, arrList, false);
        return dialogBuilder.create();
    }

    @Override
    public final void onDestroy() {
        eventSubscriber.notifyListeners();
        // The registry is notified before the superclass runs its own destroy logic.
        super.onDestroy();
    }

    public static void show(FragmentManager fragmentManager) {
        AppUtils.showFragment(new AntispamDialog(), TAG, fragmentManager);
    }
}
