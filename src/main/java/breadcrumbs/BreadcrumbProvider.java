package breadcrumbs;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

/**
 * Source of the breadcrumbs (recent events) that a crash report carries; it hands each one to the
 * handler registered last.
 */
public interface BreadcrumbProvider {
    void registerHandler(BreadcrumbHandler handler);
}
