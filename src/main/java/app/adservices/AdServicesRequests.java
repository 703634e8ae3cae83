package app.adservices;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.Collections;

/**
 * Builders of the platform's measurement requests, started empty for the caller to fill.
 */
public final class AdServicesRequests {
    private AdServicesRequests() {
    }

    public static DeletionRequest.Builder newDeletionRequest() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceRegistrationRequest.Builder newWebSourceRequest() {
        return new WebSourceRegistrationRequest.Builder(Collections.emptyList(), Uri.EMPTY);
    }

    public static WebTriggerRegistrationRequest.Builder newWebTriggerRequest() {
        return new WebTriggerRegistrationRequest.Builder(Collections.emptyList(), Uri.EMPTY);
    }
}
