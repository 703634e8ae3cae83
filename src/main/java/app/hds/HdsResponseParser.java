package app.hds;

/**
 * Configuration handed to the HDS sync task for reading Security Center discovery replies.
 */
public final class HdsResponseParser {
}
