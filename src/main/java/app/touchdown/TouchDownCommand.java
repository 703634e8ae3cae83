/*
 * Base for the commands sent to the agent: each one builds its XML text, says whether it is a
 * configure command, and applies its settings change. toXmlString is the shared serialiser for the
 * DOM documents the subclasses build.
 */
package app.touchdown;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import app.log.AppLog;
import app.logging.Logger2;

public abstract class TouchDownCommand {
   /**
    * Set once per instance from the wall clock, so two commands created in the same millisecond
    * share an id.
    */
   public final String correlationId = String.valueOf(System.currentTimeMillis());

   public abstract void applySettings();

   public abstract String buildCommand();

   public abstract boolean isConfigure();

   public static String toXmlString(Document document) {
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);

      String xml;
      try {
         TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), result);
         xml = writer.toString();
      } catch (TransformerException e) {
         String tag = Logger2.getTag("a");
         Iterator iterator = ((Set)Logger2.getInstance().sinks).iterator();

         while(iterator.hasNext()) {
            ((AppLog)iterator.next()).error(tag, "Cannon transform XML document to string", e);
         }

         xml = null;
      }

      return xml;
   }
}
