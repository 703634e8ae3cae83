package scep;

import org.eltarix.transport.response.Capability;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The capabilities a SCEP server announced in its GetCACaps answer.
 */
public final class CapabilityResponse {
    public final Set<Capability> capabilities;

    public CapabilityResponse(Capability... capabilities) {
        EnumSet<Capability> set = EnumSet.noneOf(Capability.class);
        Collections.addAll(set, capabilities);
        this.capabilities = Collections.unmodifiableSet(set);
    }

    @Override
    public String toString() {
        return this.capabilities.toString();
    }
}
