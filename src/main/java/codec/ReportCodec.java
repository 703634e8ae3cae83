package codec;

/**
 * The monitor that report encoding synchronizes on; it carries no state of its own.
 */
public final class ReportCodec {
}
