package com.norsavia;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Asked for the HTTP proxy login and password when the proxy requires them. The application
 * answers with {@link NorsaVia#setProxyAuthCredentials}.
 */
@PublicAPI
public interface ProxyAuthRequestListener {

    void onProxyAuthRequired();
}
