/*
 * One class serves four uses, chosen by the constructor through kind: 0 points back to an
 * InstanceHolder, and 1 holds a FutureLock with a duration and time unit. Kind 2 wraps an OkHttp
 * Callback, records Firebase Performance network metrics and then passes the call on. Kind 3 is an
 * event record of name, origin, params Bundle and time, converted to and from zzbf. The fields are
 * untyped and reused by each kind, so only the matching methods apply: onFailure and onResponse
 * cast them as kind 2, and toEvent and fromEvent as kind 3.
 */
package app.logging;

import app.commands.FutureLock;
import app.util.SharedHelpers;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class TracedHolder implements Callback {
    // Set by the constructor that built this instance; toString depends on it.
    public final int kind;
    /**
     * InstanceHolder for kind 0, Timer for kind 2, params Bundle for kind 3.
     */
    public Object extra;
    /**
     * Duration for kind 1, request start time for kind 2, event time for kind 3.
     */
    public long timeMs;
    /**
     * FutureLock for kind 1, wrapped Callback for kind 2, event name for kind 3.
     */
    public Object name;
    /**
     * TimeUnit for kind 1, metric builder for kind 2, origin string for kind 3.
     */
    public Object origin;

    public TracedHolder() {
        this.kind = 3;
    }

    public TracedHolder(FutureLock futureLock, long duration, TimeUnit timeUnit) {
        this.kind = 1;
        this.name = futureLock;
        this.timeMs = duration;
        this.origin = timeUnit;
    }

    public TracedHolder(InstanceHolder instanceHolder) {
        this.kind = 0;
        this.extra = instanceHolder;
        this.timeMs = 0;
    }

    public TracedHolder(Callback callback, com.google.firebase.perf.transport.TransportManager transport, Timer timer, long startTime) {
        this.kind = 2;
        this.name = callback;
        this.origin = new com.google.firebase.perf.metrics.NetworkRequestMetricBuilder(transport);
        this.timeMs = startTime;
        this.extra = timer;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // Copies the URL and method when present, then the start time, then records the timer. The
        // wrapped callback runs last, after the metrics are filled in.
        okhttp3.Request request = call.request();
        com.google.firebase.perf.metrics.NetworkRequestMetricBuilder networkRequestMetricBuilder = (com.google.firebase.perf.metrics.NetworkRequestMetricBuilder) this.origin;
        if (request != null) {
            okhttp3.HttpUrl url = request.url();
            if (url != null) {
                networkRequestMetricBuilder.setUrl(url.url().toString());
            }
            String method = request.method();
            if (method != null) {
                networkRequestMetricBuilder.setHttpMethod(method);
            }
        }
        networkRequestMetricBuilder.setRequestStartTimeMicros(this.timeMs);
        SharedHelpers.recordTimerDuration((Timer) this.extra, networkRequestMetricBuilder, networkRequestMetricBuilder);
        ((Callback) this.name).onFailure(call, iOException);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Reads the timer value before passing the response, metric builder and start time to
        // FirebasePerfOkHttpClient.a. Only then is the wrapped callback invoked.
        long elapsed = ((Timer) this.extra).a();
        FirebasePerfOkHttpClient.a(response, (com.google.firebase.perf.metrics.NetworkRequestMetricBuilder) this.origin, this.timeMs, elapsed);
        ((Callback) this.name).onResponse(call, response);
    }

    public zzbf toEvent() {
        // Wraps a copy of the params Bundle, so later changes to the Bundle in extra do not reach
        // the event.
        return new zzbf((String) this.name, new zzba(new Bundle((Bundle) this.extra)), (String) this.origin, this.timeMs);
    }

    @Override
    public String toString() {
        // Only kind 3 gets the readable form, for example
        // "origin=app,name=click,params=Bundle[...]". Every other kind uses Object.toString.
        switch (this.kind) {
            case 3:
                String valueOf = String.valueOf((Bundle) this.extra);
                return "origin=" + ((String) this.origin) + ",name=" + ((String) this.name) + ",params=" + valueOf;
            default:
                return super.toString();
        }
    }

    /**
     * Builds a kind 3 holder by putting event.a into name, event.c into origin, event.d into
     * timeMs and the Bundle from event.b.c() into extra. This is the reverse of toEvent's mapping.
     */
    public static TracedHolder fromEvent(zzbf event) {
        String str = event.a;
        Bundle params = event.b.c();
        TracedHolder tracedHolder = new TracedHolder();
        tracedHolder.name = str;
        tracedHolder.origin = event.c;
        tracedHolder.extra = params;
        tracedHolder.timeMs = event.d;
        return tracedHolder;
    }
}
