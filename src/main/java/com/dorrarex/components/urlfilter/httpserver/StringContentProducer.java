/*
 * Writes a fixed string to an HTTP entity's output stream as UTF-8 and serves as the content
 * producer for the HTML pages in this package.
 */
package com.dorrarex.components.urlfilter.httpserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

public class StringContentProducer implements ContentProducer {
  private final static String DEFAULT_ENCODING = "UTF-8";
  private final String mValue;

  public StringContentProducer(final String value) {
    mValue = value;
  }

  @Override
  public void writeTo(final OutputStream outStream) throws IOException {
    OutputStreamWriter writer = new OutputStreamWriter(outStream, DEFAULT_ENCODING);
    writer.write(mValue);
    // Flushing without closing sends the encoded bytes out and leaves the underlying stream open
    // for its owner.
    writer.flush();
  }
}
