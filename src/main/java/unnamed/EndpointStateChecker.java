/*
 * A Condition that is met once the endpoint service's state, read through AppContext's helper, is
 * anything other than InitializedFromIni.
 */
package unnamed;

import com.evvania.endpoint.EndpointServiceStateType;

final class EndpointStateChecker implements Condition {
    private EndpointConstants owner;

    EndpointStateChecker(EndpointConstants owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isMet() {
        return AppContext.getHelper().getEndpointState().state != EndpointServiceStateType.InitializedFromIni;
    }
}
