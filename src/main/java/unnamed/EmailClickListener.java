package unnamed;

import com.evvania.endpoint.EndpointServiceStateType;

/**
 * Whether the e-mail address of the administration server connection may be edited: when the
 * user set the connection up, or when the installation file set it up without an address.
 */
final class EmailClickListener implements Condition {
    private final AdditionalSyncSettings owner;

    EmailClickListener(final AdditionalSyncSettings owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isMet() {
        final EndpointServiceStateType state = AppContext.getInstallerIni().state;
        return state.isUserDefined() || state == EndpointServiceStateType.InitializedFromIniWithoutEmail;
    }
}
