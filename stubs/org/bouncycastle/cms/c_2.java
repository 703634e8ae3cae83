// Stand-in for BouncyCastle's CMSReadable (bcpkix, served, but package-private there): CMS
// content that can be read as a stream.
package org.bouncycastle.cms;

import java.io.IOException;
import java.io.InputStream;

public interface c_2 {
    InputStream getInputStream() throws IOException, CMSException;
}
