package app.wizard2;

import com.evvania.permissions.Tag;

/**
 * The permission tags the wizard works with.
 */
public final class PermissionTags {
    /** The permissions the app can't do without. */
    public static final Tag defaultTag = Tag.Critical;

    private PermissionTags() {
    }
}
