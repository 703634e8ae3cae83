// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): the builder behind ContentInfoCompat.Builder.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface e_2 {
    h_2 b();

    void c(Uri linkUri);

    void setExtras(Bundle extras);

    void k(int flags);
}
