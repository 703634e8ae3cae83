package app.state;

import app.updater2.RestoreDataHolder;

import javax.inject.Provider;

/**
 * State kept between calls: a flag, the handler of restored data, and, for holders whose values
 * are computed on demand, the condition that says whether they are ready with the two providers
 * that prepare them.
 */
public abstract class StateHolder {
    /** Whether the prepared values are ready. */
    public interface Condition {
        boolean isMet();
    }

    public Condition condition;
    public Provider firstProvider;
    public Provider secondProvider;

    public abstract boolean isFlagged();

    public abstract void setFlag(boolean value);

    public abstract RestoreDataHolder getHandler();

    public abstract void setHandler(RestoreDataHolder value);
}
