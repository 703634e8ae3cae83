package com.norsavia.remoting;

import java.nio.ByteBuffer;

/**
 * One call on an object: the arguments are put in order, then the call is either posted (no
 * answer awaited) or sent (blocks until the answer arrives).
 */
public interface IRequest extends IParamsWriter {

    int getRequestId();

    /**
     * Marks the answer stored by {@link #putResult} as an error answer.
     */
    void notifyError();

    void post();

    void putResult(ByteBuffer buf);

    IParamsReader send();

    /**
     * @param beforeWaitCall run after the request went out and before waiting for the answer
     */
    IParamsReader send(Runnable beforeWaitCall);
}
