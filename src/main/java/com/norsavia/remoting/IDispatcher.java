package com.norsavia.remoting;

/**
 * Receives the requests addressed to one object and writes its answer.
 */
public interface IDispatcher {

    void handleEvent(IParamsReader params, IParamsWriter result);
}
