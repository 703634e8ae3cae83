/*
 * Maps the file extension at the end of a URL to a MIME type for the eight extensions in the
 * static table, ignoring case, and returns null for anything else.
 */
package com.dorrarex.components.urlfilter.httpserver;

import java.util.HashMap;

public final class FormParserUtils {
  private static final HashMap<String, String> sContentTypeForExtensionMap =
      new HashMap<String, String>();

  static {
    sContentTypeForExtensionMap.put("js", "text/javascript");
    sContentTypeForExtensionMap.put("css", "text/css");
    sContentTypeForExtensionMap.put("htm", "text/html");
    sContentTypeForExtensionMap.put("html", "text/html");
    sContentTypeForExtensionMap.put("png", "image/png");
    sContentTypeForExtensionMap.put("jpg", "image/jpeg");
    sContentTypeForExtensionMap.put("jpeg", "image/jpeg");
    sContentTypeForExtensionMap.put("gif", "image/gif");
  }

  public final static String getContentTypeForUrl(final String url) {
    // The text after the last dot is lowercased and looked up, so "/kis/ICO.PNG" gives
    // "image/png". No dot, or a dot only earlier in the path as in "a.b/c", gives null.
    int ppos = url.lastIndexOf('.');
    if (-1 == ppos) {
      return null;
    }
    return sContentTypeForExtensionMap.get(url.substring(ppos + 1).toLowerCase());
  }
}
