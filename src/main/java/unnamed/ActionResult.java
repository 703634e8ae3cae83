package unnamed;

/**
 * The parameters an anti-theft command runs with: the id of the server's action (name), its
 * parameters (title, such as the text to show on a locked screen), the phone it came from
 * (summary) and whether it runs whatever the local settings say (completed).
 */
public final class ActionResult {
    private String name;
    private String title;
    private String summary;
    private boolean completed;

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        return "ActionResult{name=" + name + ", summary=" + summary + ", completed=" + completed + '}';
    }
}
