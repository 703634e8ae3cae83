package com.norsavia.remoting;

/**
 * Handle of an object reachable through the remoting framework, local or on the other side.
 */
public interface IObject {

    /**
     * Starts a new request addressed to this object.
     */
    IRequest createRequest();

    /**
     * Drops this handle; the object behind it is released once nothing else holds it.
     */
    void release();
}
