package antivirusresources;

import com.evvania.R;

/**
 * The layouts of the threat action dialogs: one for an application, one for a file.
 */
public final class AntivirusLayoutResources {
    public static final int av_app_action_dialog_body = R.layout.av_app_action_dialog_body;
    public static final int av_file_action_dialog_body = R.layout.av_file_action_dialog_body;

    private AntivirusLayoutResources() {
    }
}
