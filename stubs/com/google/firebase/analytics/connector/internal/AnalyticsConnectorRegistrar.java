// Stand-in for the analytics connector's registrar (play-services-measurement-api, not served): builds a connector that drops every event and keeps user properties in memory.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    public static AnalyticsConnector _lambda$getComponents$0(Object container) {
        return new DroppingConnector();
    }

    static final class DroppingConnector implements AnalyticsConnector {
        private final Map<String, Object> userProperties = new HashMap<>();

        @Override
        public void logEvent(String origin, String name, Bundle params) {
        }

        @Override
        public synchronized void setUserProperty(String origin, String name, Object value) {
            userProperties.put(name, value);
        }

        @Override
        public synchronized Map<String, Object> getUserProperties(boolean includeInternal) {
            return new HashMap<>(userProperties);
        }

        @Override
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) {
            // No event ever reaches a listener, so its handle has nothing to register.
            return new AnalyticsConnectorHandle() {
                @Override
                public void unregister() {
                }

                @Override
                public void registerEventNames(java.util.Set<String> eventNames) {
                }

                @Override
                public void unregisterEventNames() {
                }
            };
        }

        @Override
        public void setConditionalUserProperty(ConditionalUserProperty property) {
        }

        @Override
        public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) {
        }

        @Override
        public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String propertyNamePrefix) {
            return new ArrayList<>();
        }

        @Override
        public int getMaxUserProperties(String origin) {
            return 25;
        }
    }
}
