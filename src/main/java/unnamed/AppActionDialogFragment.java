/*
 * Shows a non-cancelable dialog describing what must be done about one app. onCreate reads the
 * package name, action, description and name from the argument Bundle, and onCreateDialog fills a
 * custom layout from them. A positive button wired to ActionClickListener appears only for actions
 * that have a fix text, and pressing it calls the public listener field that show sets.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.endpoint.compliance.AppAction;

public class AppActionDialogFragment extends DialogFragment {
    private static final String TAG = AppActionDialogFragment.class.getName();

    /**
     * Not kept in the arguments, so after recreation it is null until it is reassigned through the
     * fragment returned by find.
     */
    public AppActionListener listener;
    String packageName;
    private AppAction action;
    private String appDescription;
    private String appName;

    public static void show(FragmentManager manager, Bundle args, AppActionListener callback) {
        AppActionDialogFragment dialog = new AppActionDialogFragment();
        dialog.setArguments(args);
        dialog.listener = callback;
        // TAG is the class name, which find later uses to look the dialog up.
        AppUtils.showFragment(dialog, TAG, manager);
    }

    public static AppActionDialogFragment find(FragmentManager fragmentManager) {
        return (AppActionDialogFragment) fragmentManager.findFragmentByTag(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        packageName = args.getString("package_name");
        // The action is stored by ordinal, and a missing key falls back to NoAction, so reordering
        // the AppAction constants changes what saved arguments decode to.
        action = AppAction.values()[args.getInt("action", AppAction.NoAction.ordinal())];
        appDescription = args.getString("app_description");
        // An empty or missing full description falls back to the short one.
        if (StringUtils.isEmpty(appDescription)) {
            appDescription = args.getString("app_short_description");
        }
        appName = args.getString("app_name");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.kes_compliance_app_action_dialog, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.image_action_icon);
        TextView actionView = (TextView) view.findViewById(R.id.text_action);
        TextView descriptionView = (TextView) view.findViewById(R.id.text_description);
        iconView.setImageResource(action.getIconResId());
        actionView.setText(action.getTextResId());
        descriptionView.setText(appDescription);

        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.params.title = appName;
        builder.params.customView = view;
        builder.params.cancelable = false;
        builder.params.negativeButtonText = builder.params.context.getText(R.string.kis_close);
        builder.params.negativeButtonListener = null;

        int actionTextResId = action.getActionToFixTextResId();
        // A zero resource id means the action has nothing to fix, so only the Close button is
        // shown.
        if (actionTextResId != 0) {
            ActionClickListener l = new ActionClickListener(this, action);
            builder.params.positiveButtonText = builder.params.context.getText(actionTextResId);
            builder.params.positiveButtonListener = l;
        }

        return builder.create();
    }
}
