package breadcrumbs;

import crashreport.LogHandler;

/**
 * Source of the breadcrumbs (recent events) that a crash report carries; it hands each one to the
 * handler registered last.
 */
public interface BreadcrumbProvider {
    void registerHandler(LogHandler handler);
}
