package antivirusresources;

import com.evvania.R;

/**
 * The view ids of the threat action dialogs.
 */
public final class AntivirusIdResources {
    public static final int av_action_title = R.id.av_action_title;
    public static final int av_action_legal_notice = R.id.av_action_legal_notice;
    public static final int av_action_threat_name = R.id.av_action_threat_name;
    public static final int av_action_description = R.id.av_action_description;
    public static final int av_action_app_icon = R.id.av_action_app_icon;
    public static final int av_action_apply_to_all = R.id.av_action_apply_to_all;

    private AntivirusIdResources() {
    }
}
