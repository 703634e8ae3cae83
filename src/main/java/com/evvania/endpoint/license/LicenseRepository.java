package com.evvania.endpoint.license;

/**
 * Has no methods. Callers cast instances to LicenseStorage to load and save.
 */
public interface LicenseRepository {
}
