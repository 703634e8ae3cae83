package com.evvania.libadminkit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * How an agreement (KSN statement, marketing statement) is accepted on the device, and the
 * versions of it that were accepted, as reported to the administration server.
 */
public final class AgreementStatus implements HashSerializable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Who decides on the agreement; the server sends and expects the ordinal. */
    public enum AgreementAcceptanceMode {
        UserDecide,
        ForcedAcceptance,
        DeclinedByAdmin
    }

    public AgreementAcceptanceMode acceptanceMode = AgreementAcceptanceMode.UserDecide;
    public Collection<Integer> agreementVersions = new ArrayList<>();

    public AgreementStatus() {
    }

    @Override
    public byte[] serializeForHash() {
        List<Object> values = new ArrayList<>();
        values.add(acceptanceMode == null ? -1 : acceptanceMode.ordinal());
        values.add(agreementVersions == null ? new ArrayList<Integer>() : new ArrayList<>(agreementVersions));
        return BinarySerializer.serialize(Collections.unmodifiableList(values));
    }
}
