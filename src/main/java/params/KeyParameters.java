package params;

import crypto.hqc.HqcParameters;

/** A key of the HQC scheme together with the parameter set it was made for. */
public abstract class KeyParameters {
    private final HqcParameters parameters;

    protected KeyParameters(HqcParameters parameters) {
        this.parameters = parameters;
    }

    public HqcParameters getParameters() {
        return parameters;
    }
}
