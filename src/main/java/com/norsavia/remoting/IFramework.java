package com.norsavia.remoting;

/**
 * One side of a remoting connection.
 */
public interface IFramework {

    /**
     * Makes a local dispatcher reachable from the other side.
     */
    IObject attachDispatcher(IDispatcher dispatcher);

    /**
     * Asks the other side to create an instance of the named class.
     *
     * @return the remote object, or null when the other side could not create it
     */
    IObject createInstance(String className);

    void processMessages();

    void shutdown();
}
