package commands.file;

import app.work.LicenseIntervalWorker;
import app.util5.CommonUtils;

import android.util.Base64;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Класс, представляющий ответ на запрос передачи файла
 */
public final class FileChunkResponse extends LicenseIntervalWorker {

    public byte[] data;

    public FileChunkResponse(String requestName, String commandName) {
        super(requestName, commandName);
    }

    /**
     * Only a "chunk" element is read. Its "buff" child holds the chunk bytes as Base64 without
     * line breaks, so data stays null when no "buff" arrives.
     */
    @Override
    public final void readNode(Node node) {
        if ("chunk".equals(node.getNodeName())) {

            NodeList childNodes = node.getChildNodes();

            for (int i = 0; i < childNodes.getLength(); i++) {
                Node child = childNodes.item(i);
                if ("buff".equals(child.getNodeName())) {
                    // If several "buff" children appear, the last one overwrites the earlier ones.
                    data = Base64.decode(CommonUtils.getNodeText(child),
                            Base64.NO_WRAP);
                }
            }
        }
    }
}
