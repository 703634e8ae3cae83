package content;

import android.content.ClipDescription;

/**
 * Content handed to the app (pasted, dropped or sent by a keyboard), as its receiver reads it.
 */
public interface ContentInfoSource {
    /** What the content is: its label and MIME types. */
    ClipDescription getDescription();

    /** The platform's own object for the content, where there is one; null otherwise. */
    Object getExtra();
}
