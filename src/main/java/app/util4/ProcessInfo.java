package app.util4;

import java.util.List;

/**
 * How a process of the app ended, as the platform reports it for a crash report.
 */
public final class ProcessInfo {
    public final Integer pid;
    public final String processName;
    public final Integer reasonCode;
    public final Integer importance;
    public final Long pss;
    public final Long rss;
    public final Long timestamp;
    public final String traceFile;
    public final List<?> buildIdMappingForArch;

    public ProcessInfo(Integer pid, String processName, Integer reasonCode, Integer importance, Long pss, Long rss, Long timestamp, String traceFile, List<?> buildIdMappingForArch) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
        this.buildIdMappingForArch = buildIdMappingForArch;
    }
}
