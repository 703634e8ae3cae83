package commands.file;

import app.work.LicenseIntervalWorker;
import app.util5.CommonUtils;

import com.google.common.base.Strings;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FileInfoCommand extends LicenseIntervalWorker {
    public long fileSize;
    public final String fileName;
    public String createTime;

    public FileInfoCommand(String fileName) {
        super("aklwngt:GetFileInfo", "aklwngt:GetFileInfoResponse");
        this.fileName = fileName;
    }

    /**
     * Only the "info" element is read, for size and creation time. A "fileName" that differs from
     * the requested name aborts parsing with a CommandProcessException.
     */
    @Override
    public final void readNode(Node node) throws CommandProcessException {
        if ("info".equals(node.getNodeName())) {

            NodeList childNodes = node.getChildNodes();

            for (int i = 0; i < childNodes.getLength(); i++) {
                Node child = childNodes.item(i);
                if ("fullFileSize".equals(child.getNodeName())) {
                    String size = CommonUtils.getNodeText(child);
                    // A missing or empty size reads as 0; non-numeric text throws
                    // NumberFormatException.
                    fileSize = Strings.isNullOrEmpty(size) ? 0 : Long.parseLong(size);
                } else if ("fileName".equals(child.getNodeName())
                        && !fileName.equals(CommonUtils.getNodeText(child))) {
                    throw new CommandProcessException("Wrong fileName attribute received");

                } else if ("createTime".equals(child.getNodeName())) {
                    createTime = CommonUtils.getNodeText(child);
                }
            }
        }
    }

}
