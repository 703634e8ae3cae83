/*
 * Generic contract for a sync flow: turn a session request into a result, report state changes,
 * and end with either a result or an IOException.
 */
package unnamed;

import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

public interface FlowStrategy<TResult>
{
    TResult process(SessionBeginRequest data) throws IOException;
    
    void setStatus(AsyncState state);
    
    void fail(IOException error);
    
    void finish(TResult result);
}
