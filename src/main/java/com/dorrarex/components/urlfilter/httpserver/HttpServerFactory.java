package com.dorrarex.components.urlfilter.httpserver;

import android.content.Context;

/**
 * Makes the local web server, with the handler of the filter's callback requests.
 */
public interface HttpServerFactory {
    HttpServer create(Context context, CallbackRequestHandler callbackHandler);
}
