package com.norsavia.webfilter;

import android.content.Context;

import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.webfilter.impl.WebFilterControlImpl;

/**
 * This class creates {@code WebFilterControl} object.
 *
 */
@PublicAPI
public class WebFilterControlFactoryImpl implements WebFilterControlFactory {

    /**
     * Create {@code WebFilterControl} with specified {@link WebAccessHandler} and {@link android.content.Context}.
     * @param categoriesStorage specifies storage for blocked categories
     * @param certificatesStorage specifies storage for custom SSL certificates
     * @param webFilterSettingsStorage specifies storage for WebFilter settings
     * @param webAccessHandler specifies handler for callbacks of blocked web content retrieval
     * @param context context of application
     * @return instance of {@code WebFilterControl}
     * @throws SdkLicenseViolationException
     *         if license is expired
     */
    @Override
    public WebFilterControl create(ServiceStateStorage categoriesStorage,
                                         ServiceStateStorage certificatesStorage,
                                         ServiceStateStorage webFilterSettingsStorage,
                                         WebAccessHandler webAccessHandler,
                                         Context context)
            throws SdkLicenseViolationException
    {
        // Fixed defaults: proxy use is turned off and no proxy host, port, login or password is
        // given. Callers that need other flags or a proxy must use the overload that takes them.
        return new WebFilterControlImpl(categoriesStorage,
                certificatesStorage,
                webFilterSettingsStorage,
                webAccessHandler,
                context,
                com.norsavia.webfilter.WebFilterControl.DISABLE_PROXY,
                null,0,null,0
        );
    }

    /**
     * Create {@code WebFilterControl} with specified {@link WebAccessHandler} and {@link android.content.Context}.
     * @param categoriesStorage specifies storage for blocked categories
     * @param certificatesStorage specifies storage for custom SSL certificates
     * @param webFilterSettingsStorage specifies storage for WebFilter settings
     * @param webAccessHandler specifies handler for callbacks of blocked web content retrieval
     * @param context context of application
     * @param flags combination of {@link WebFilterControl} flags
     * @param proxyHost proxy host name
     * @param proxyPort proxy port
     * @param proxyLogin proxy authentication login
     * @param proxyPassword proxy authentication password
     * @return instance of {@code WebFilterControl}
     * @throws SdkLicenseViolationException
     *         if license is expired
     */
    @Override
    public WebFilterControl create(ServiceStateStorage categoriesStorage,
                                         ServiceStateStorage certificatesStorage,
                                         ServiceStateStorage webFilterSettingsStorage,
                                         WebAccessHandler webAccessHandler,
                                         Context context,
                                         int flags,
                                         String proxyHost, int proxyPort,
                                         String proxyLogin, int proxyPassword)
            throws SdkLicenseViolationException
    {
        // Flags pass through unchanged and can be OR-ed together. For example, DISABLE_PROXY |
        // FILTER_BROWSERS_ONLY gives 1 | 2 = 3. The proxy values are forwarded as given, and
        // nothing here checks them against the flags.
        return new WebFilterControlImpl(categoriesStorage,
                certificatesStorage,
                webFilterSettingsStorage,
                webAccessHandler,
                context,
                flags,
                proxyHost, proxyPort, proxyLogin, proxyPassword
        );
    }

    /**
     * Create {@code WebFilterControl} with specified {@link UrlFilterHandler} and {@link android.content.Context}.
     * @param categoriesStorage specifies storage for blocked categories
     * @param certificatesStorage specifies storage for custom SSL certificates
     * @param webFilterSettingsStorage specifies storage for WebFilter settings
     * @param urlFilterHandler specifies handler for callbacks of blocked web content retrieval
     * @param context context of application
     * @return instance of {@code WebFilterControl}
     * @throws SdkLicenseViolationException
     *         if license is expired
     */
    @Override
    public WebFilterControl create(ServiceStateStorage categoriesStorage,
                                         ServiceStateStorage certificatesStorage,
                                         ServiceStateStorage webFilterSettingsStorage,
                                         UrlFilterHandler urlFilterHandler,
                                         Context context)
            throws SdkLicenseViolationException
    {
        // Same defaults as the WebAccessHandler overload, but the UrlFilterHandler goes straight
        // to the filter instead of through an adapter.
        return new WebFilterControlImpl(categoriesStorage,
                certificatesStorage,
                webFilterSettingsStorage,
                urlFilterHandler,
                context,
                com.norsavia.webfilter.WebFilterControl.DISABLE_PROXY,
                null,0,null,0
        );
    }

    /**
     * Create {@code WebFilterControl} with specified {@link UrlFilterHandler} and {@link android.content.Context}.
     * @param categoriesStorage specifies storage for blocked categories
     * @param certificatesStorage specifies storage for custom SSL certificates
     * @param webFilterSettingsStorage specifies storage for WebFilter settings
     * @param urlFilterHandler specifies handler for callbacks of blocked web content retrieval
     * @param context context of application
     * @param flags combination of {@link WebFilterControl} flags
     * @param proxyHost proxy host name
     * @param proxyPort proxy port
     * @param proxyLogin proxy authentication login
     * @param proxyPassword proxy authentication password
     * @return instance of {@code WebFilterControl}
     * @throws SdkLicenseViolationException
     *         if license is expired
     */
    @Override
    public WebFilterControl create(ServiceStateStorage categoriesStorage,
                                         ServiceStateStorage certificatesStorage,
                                         ServiceStateStorage webFilterSettingsStorage,
                                         UrlFilterHandler urlFilterHandler,
                                         Context context,
                                         int flags,
                                         String proxyHost, int proxyPort,
                                         String proxyLogin, int proxyPassword)
            throws SdkLicenseViolationException
    {
        // Same as the full WebAccessHandler overload, except the handler goes to the filter
        // without being wrapped.
        return new WebFilterControlImpl(categoriesStorage,
                certificatesStorage,
                webFilterSettingsStorage,
                urlFilterHandler,
                context,
                flags,
                proxyHost, proxyPort, proxyLogin, proxyPassword
        );
    }
}
