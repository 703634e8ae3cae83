package com.evvania.endpoint;

import java.util.Objects;

/**
 * Clone gives a shallow copy that shares each field's reference with the original.
 */
public final class EndpointSettings implements Cloneable {

    public String userName;
    public String address;
    public String host;

    public EndpointServiceStateType state;
    public Integer port;
    public String certificateHash;
    /** Administration group the device is placed in on the Security Center. */
    public String group;

    @Override
    public final EndpointSettings clone() {
        try {
            return (EndpointSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * checks if the settings state is not user defined
     */
    public final boolean isNotUserDefined() {
        // Throws NullPointerException when state is null, as does the method below.
        return !state.isUserDefined();
    }

    /**
     * True when these settings can be used to connect: the state is fully initialized and a host
     * is set.
     */
    public final boolean isActive() {
        return state != null && state.isFullyInitialized() && host != null && !host.isEmpty();
    }

    /**
     * checks if the settings state is fully initialized and not user defined
     */
    public final boolean isInitializedAndNotUserDefined() {
        return state.isFullyInitialized() && !state.isUserDefined();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof EndpointSettings)) {
            return false;
        }

        EndpointSettings that = (EndpointSettings) object;

        // All seven fields take part, and a null field equals only null. Keep this list in step with
        // hashCode.
        return
                Objects.equals(address, that.address)
                        && Objects.equals(host, that.host)
                        && Objects.equals(userName, that.userName)
                        && Objects.equals(port, that.port)
                        && Objects.equals(state, that.state)
                        && Objects.equals(certificateHash, that.certificateHash)
                        && Objects.equals(group, that.group);
    }

    @Override
    public final int hashCode() {
        // Uses the same seven fields as equals. Their order differs, which does not break the
        // equals/hashCode contract.
        return Objects.hash(state, host, userName, certificateHash, port, address, group);
    }

}
