package com.norsavia.webfilter;

import android.content.Context;

import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

/**
 * Creates the web filter. The three storages keep the blocked categories, the certificates and
 * the filter's settings; the handler decides about each access. The short forms use no proxy and
 * no flags.
 */
public interface WebFilterControlFactory {
    WebFilterControl create(ServiceStateStorage categoriesStorage,
                            ServiceStateStorage certificatesStorage,
                            ServiceStateStorage webFilterSettingsStorage,
                            WebAccessHandler webAccessHandler,
                            Context context) throws SdkLicenseViolationException;

    WebFilterControl create(ServiceStateStorage categoriesStorage,
                            ServiceStateStorage certificatesStorage,
                            ServiceStateStorage webFilterSettingsStorage,
                            WebAccessHandler webAccessHandler,
                            Context context,
                            int flags,
                            String proxyHost, int proxyPort,
                            String proxyLogin, int proxyPassword) throws SdkLicenseViolationException;

    WebFilterControl create(ServiceStateStorage categoriesStorage,
                            ServiceStateStorage certificatesStorage,
                            ServiceStateStorage webFilterSettingsStorage,
                            UrlFilterHandler urlFilterHandler,
                            Context context) throws SdkLicenseViolationException;

    WebFilterControl create(ServiceStateStorage categoriesStorage,
                            ServiceStateStorage certificatesStorage,
                            ServiceStateStorage webFilterSettingsStorage,
                            UrlFilterHandler urlFilterHandler,
                            Context context,
                            int flags,
                            String proxyHost, int proxyPort,
                            String proxyLogin, int proxyPassword) throws SdkLicenseViolationException;
}
