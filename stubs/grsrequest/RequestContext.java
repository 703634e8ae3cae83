// Stand-in for the request context of Huawei HMS GRS (not served): the service names one request
// asks for; none means the whole services document.
package grsrequest;

import java.util.HashSet;

public class RequestContext {
    public final HashSet<String> serviceNames = new HashSet<>();
}
