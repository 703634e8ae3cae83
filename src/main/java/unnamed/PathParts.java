package unnamed;

/**
 * A path split at its last '/': the group id before it and the prefix after it (null when the
 * path has no '/').
 */
public final class PathParts {
    public final String groupId;
    public final String prefix;

    public PathParts(String groupId, String prefix) {
        this.groupId = groupId;
        this.prefix = prefix;
    }

    @Override
    public String toString() {
        return prefix == null ? groupId : groupId + "/" + prefix;
    }
}
