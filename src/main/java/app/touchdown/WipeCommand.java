/*
 * Builds the wipe command for the agent, and its applySettings forgets the stored certificate and
 * configuration state. Its settings come from the application component at construction, so the
 * component must be ready before a WipeCommand is created.
 */
package app.touchdown;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.TouchDownSettings;

import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.log.AppLog;
import app.logging.Logger2;

public final class WipeCommand extends TouchDownCommand {
   public final Settings settings;

   public WipeCommand() {
      this.settings = (Settings)KisMainIntents.appComponent.settingsProvider.get();
   }

   @Override
   public boolean isConfigure() {
      return false;
   }

   @Override
   public String buildCommand() {
      String command;
      try {
         // The resulting document is AgentCommands holding a Command of type wipe with an empty
         // Wipe element; unlike configure, it carries no correlation id.
         Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         Node commands = document.createElement("AgentCommands");
         document.appendChild(commands);
         Element commandElement = document.createElement("Command");
         commandElement.setAttribute("type", "wipe");
         commands.appendChild(commandElement);
         commandElement.appendChild(document.createElement("Wipe"));
         command = toXmlString(document);
      } catch (ParserConfigurationException e) {
         String tag = Logger2.getTag("h");
         Iterator iterator = ((Set)Logger2.getInstance().sinks).iterator();

         while(iterator.hasNext()) {
            ((AppLog)iterator.next()).error(tag, "Cannon make TouchDown wipe command", e);
         }

         // Null when the parser factory cannot create a builder; the error has already been logged
         // to every sink.
         command = null;
      }

      return command;
   }

   @Override
   public void applySettings() {
      // Clears the certificate content and password, marks the agent unconfigured and resets the
      // requested command, all in one commit.
      this.settings.getTouchDownSettings().edit().setCertificateContent("").setCertificatePassword("").setConfigured(false).setRequestedCommand(TouchDownSettings.Command.NoCommand).commit();
   }
}
