/*
 * Callback that serves one parsed request; the request may be null.
 */
package unnamed;

import com.dorrarex.components.webfilter.IO;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

public interface RequestHandler
{
    void handle(Request request, IO io) throws IOException;
}
