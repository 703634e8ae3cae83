package app.session;

import app.common.StateHolder;

/**
 * A query over the stored session data; its result is active when it matched anything.
 */
public interface Query {

    void setLimit(int limit);

    StateHolder execute(Object arguments);
}
