package app.license;

import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseRepository;

/**
 * Names the stored license's state: its key, type, expiration and activity. The key changes
 * whenever the stored license does, so work planned for one license can tell that it is stale.
 */
public final class LicenseStateProviderImpl {
    private final LicenseRepository repository;

    public LicenseStateProviderImpl(LicenseRepository repository) {
        this.repository = repository;
    }

    public String getStateKey() {
        LicenseData license = repository.getLicense();
        return license.licenseKey + '|' + license.licenseType + '|' + license.expirationTime + '|' + license.active;
    }
}
