package org.eltarix.transport.request;

/**
 * An enumeration of SCEP request operations.
 * 
 */
public enum Operation {
    /**
     * GetCACaps operation.
     */
    GET_CA_CAPS("GetCACaps"),
    /**
     * GetCACert operation.
     */
    GET_CA_CERT("GetCACert"),
    /**
     * GetNextCACert operation.
     */
    GET_NEXT_CA_CERT("GetNextCACert"),
    /**
     * PKIOperation operation.
     */
    PKI_OPERATION("PKIOperation");

    private final String mName;

    private Operation(final String name) {
        mName = name;
    }

    /**
     * Gets the name of the operation.
     */
    public String getName() {
        return mName;
    }

    public static Operation forName(final String name) {
        name.getClass();
        for (Operation o : values()) {
            if (o.mName.equals(name)) {
                return o;
            }
        }

        throw new IllegalArgumentException(name + " not found");
    }
}
