/*
 * Builds the configure command for the agent as an XML string, and marks the configuration as
 * applied afterwards. buildCommand reads the domain, server and certificate policy from settings,
 * then adds a client certificate and its password from SharedState when they are present. Both
 * settings and cipher must be assigned before it is called, as TouchDownLauncher does.
 */
package app.touchdown;

import android.util.Pair;

import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.TouchDownSettings;
import com.evvania.kmsshared.settings.TouchDownSettingsSection;

import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import codec.Base64Codec;
import codec.Base64Processor;
import app.log.AppLog;
import app.logging.Logger2;
import app.util2.SharedState;
import app.strings.StringUtils2;

public final class ConfigureCommand extends TouchDownCommand {
   /**
    * Used only to Base64-encode the client certificate; buildCommand casts it, so it must be a
    * Base64Codec.
    */
   public Base64Processor cipher;
   public Settings settings;

   @Override
   public boolean isConfigure() {
      return true;
   }

   @Override
   public String buildCommand() {
      TouchDownSettingsSection touchDownSettings = this.settings.getTouchDownSettings();

      String command;
      try {
         // The resulting document is AgentCommands holding a Command of type configure, which
         // holds a Configure element with the attributes below and an optional ClientCert child.
         Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         Node commands = document.createElement("AgentCommands");
         document.appendChild(commands);
         Element commandElement = document.createElement("Command");
         commandElement.setAttribute("type", "configure");
         commands.appendChild(commandElement);
         Element configure = document.createElement("Configure");
         // correlationId comes from TouchDownCommand and is the object's creation time in
         // milliseconds.
         configure.setAttribute("correlationid", this.correlationId);
         configure.setAttribute("autostart", "1");
         configure.setAttribute("domain", touchDownSettings.getDomain());
         configure.setAttribute("server", touchDownSettings.getServer());
         String allowAnyServerCert;
         if(touchDownSettings.isAnyServerCertificateAllowed()) {
            allowAnyServerCert = "1";
         } else {
            allowAnyServerCert = "0";
         }

         configure.setAttribute("allowanyservercert", allowAnyServerCert);
         // first is written as certpassword and second as the certificate bytes; each is added
         // only when non-empty, so either may be absent from the XML.
         Pair pair = SharedState.createPkcs12Pair();
         if(StringUtils2.isNotEmpty((CharSequence)pair.first)) {
            configure.setAttribute("certpassword", (String)pair.first);
         }

         byte[] certificate = (byte[])pair.second;
         if(certificate != null && certificate.length > 0) {
            String encoded = ((Base64Codec)this.cipher).encode(certificate, 2);
            Node clientCert = document.createElement("ClientCert");
            clientCert.setTextContent(encoded);
            configure.appendChild(clientCert);
         }

         commandElement.appendChild(configure);
         // Null if serialisation fails, because toXmlString has already logged the error and
         // returned null.
         command = toXmlString(document);
      } catch (ParserConfigurationException e) {
         String tag = Logger2.getTag("c");
         Iterator iterator = ((Set)Logger2.getInstance().sinks).iterator();

         while(iterator.hasNext()) {
            ((AppLog)iterator.next()).error(tag, "Cannon make TouchDown configure command", e);
         }

         // Callers get null instead of an exception when the parser factory cannot create a
         // builder.
         command = null;
      }

      return command;
   }

   @Override
   public void applySettings() {
      // Marks configuration as done and resets the requested command to NoCommand in one committed
      // edit.
      this.settings.getTouchDownSettings().edit().setConfigured(true).setRequestedCommand(TouchDownSettings.Command.NoCommand).commit();
   }
}
