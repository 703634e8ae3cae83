package com.dorrarex.components.urlchecker;

/**
 * Sends the cloud statistics that a URL check may call for. Each method returns whether a
 * report was sent.
 */
public interface StatisticsSender {
    boolean sendApCloudStatisticsIfNeeded(String url);

    boolean sendWavStatisticsForURLIfNeeded(String url);
}
