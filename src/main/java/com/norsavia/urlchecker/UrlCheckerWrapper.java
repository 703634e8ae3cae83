/*
 * Runs a URL check through the shared UrlChecker and tags the request with the web-client checker
 * id. Before each check it records a usage event saying that the web filter was used. The
 * constructor only passes the checker to the base class.
 */
package com.norsavia.urlchecker;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;

import app.marker.SupportMarker;
import usagestats.UsageSenderRegistry;

public final class UrlCheckerWrapper extends BaseUrlChecker {

    public UrlCheckerWrapper(UrlChecker urlChecker) throws SdkLicenseViolationException {
        super(urlChecker);
    }

    public final UrlInfo checkUrl(String url) throws IOException {
        UrlSourceEnum source = UrlSourceEnum.WebClient;
        UrlCheckerClientEnum checkerClient;
        switch (source) {
            case WebClient:
                checkerClient = UrlCheckerClientEnum.WebClient;
                break;
            case SmsClient:
                checkerClient = UrlCheckerClientEnum.SmsClient;
                break;
            default:
                throw new AssertionError("Unknown url source");
        }
        // The usage event is recorded before the check runs, so it is counted even when
        // checkUrlExt throws IOException.
        UsageSenderRegistry.defaultSender.recordEvent(EventName.IsWebFilterUsed, "true");
        return mUrlChecker.checkUrlExt(url, checkerClient);
    }

    @NotObfuscated
    private SupportMarker mFinancialCategorizer;
}
