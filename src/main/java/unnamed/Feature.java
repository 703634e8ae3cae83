package unnamed;

/**
 * One licensed feature: pinned when the licence names it, enabled when the licence lets it run.
 */
public final class Feature {
    public final int id;
    private volatile boolean pinned;
    private volatile boolean enabled;

    public Feature(int id, boolean pinned, boolean enabled) {
        this.id = id;
        this.pinned = pinned;
        this.enabled = enabled;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isEnabled() {
        return pinned && enabled;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
