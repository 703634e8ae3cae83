/*
 * Callback that answers a forbidden request on its connection's streams.
 */
package unnamed;

import com.dorrarex.components.webfilter.IO;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

public interface ForbiddenListener
{
    void handleForbidden(Request request, IO io) throws IOException;
}
