package com.dorrarex.components.urlchecker;

/**
 * Who asks for a URL check: the web filter or the SMS anti-phishing check. The reputation
 * service keeps separate statistics for each.
 */
public enum UrlCheckerClientEnum {
    WebClient,
    SmsClient
}
