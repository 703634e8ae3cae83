/*
 * Joins EndpointTask and ScepCallback into one type and adds no members of its own.
 */
package app.policy2;

import com.evvania.endpoint.EndpointTask;
import com.evvania.scep.ScepCallback;

public interface ScepEndpointClient extends EndpointTask, ScepCallback {
}
