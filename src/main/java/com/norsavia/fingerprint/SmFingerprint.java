package com.norsavia.fingerprint;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

/**
 * Retrieves fingerprint information
 */
@PublicAPI
public final class SmFingerprint {

	/**
	 * Every call is delegated here. Location requests follow one-at-a-time rules.
	 */
	private final SmFingerprintImpl mImpl;

	/**
	 * Creates object with current context
	 * @param context current context
	 * @throws SdkLicenseViolationException invalid license
	 */
	public SmFingerprint(Context context) throws SdkLicenseViolationException {
		mImpl = new SmFingerprintImpl(context);
	}

	/**
	 * Cancels a running requestLocation call
	 */
	public void cancelLocationRequest() {
		// Does nothing when no request is running.
		mImpl.cancelLocationRequest();
	}

    /**
     * Retrieves fingerprint information that changes over time.
     * @return not-persistent fingerprint properties
     */
	public FingerprintNotPersistentProperties getNotPersistentProperties() {
		return mImpl.getNotPersistentProperties();
	}

    /**
     * Retrieves persistent fingerprint information that doesn't change over time.
     * @return persistent fingerprint properties
     */
	public FingerprintPersistentProperties getPersistentProperties() {
		return mImpl.getPersistentProperties();
	}

	/**
	 * Asynchronously request location with the best accuracy using a specific location provider.
	 * @param receiver an object that should be notified with the location.
	 * @param provider the location provider to use. This can be set to a single provider
	 *                 or to {@link LocationProviders#All} to use all of them.
	 */
	public void requestLocation(LocationReceiver receiver, LocationProviders provider) {
		// Throws IllegalStateException while an earlier request is still running. The receiver is
		// told either of the first sufficiently accurate fix or of an error code once all the
		// chosen providers are disabled.
		mImpl.requestLocation(receiver, provider);
	}

}
