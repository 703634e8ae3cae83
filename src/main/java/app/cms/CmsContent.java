package app.cms;

/**
 * The content carried by a signed (CMS) message. Callers get their own copy of the bytes, so the
 * message can't be changed through it.
 */
public final class CmsContent {

    private CmsContent() {
    }

    public static byte[] wrap(byte[] content) {
        return content == null ? null : content.clone();
    }
}
