/*
 * Supplies the block page and records each blocked host.
 */
package unnamed;

import java.io.InputStream;

public interface BlockPageProvider
{

    void reportBlocked(String hostname);

    InputStream openBlockPage();
}
