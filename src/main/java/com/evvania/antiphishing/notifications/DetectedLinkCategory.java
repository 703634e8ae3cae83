package com.evvania.antiphishing.notifications;

/**
 * Why a link in a notification is dangerous.
 */
public enum DetectedLinkCategory {
    Phishing,
    Malware
}
