package content;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content handed to the app (pasted, dropped or sent by a keyboard), as its receiver reads it.
 */
public interface ContentInfoSource {
    /** What the content is: its label and MIME types. */
    ClipDescription getDescription();

    /** The platform's own object for the content, where there is one; null otherwise. */
    Object getExtra();

    /** Where the content is read from. */
    Uri getIconUri();

    /** A link to where the content came from; null when there is none. */
    Uri getSoundUri();

    /** Gives back the access to the content that the receiver was granted. */
    void reset();
}
