package unnamed;

import com.google.common.base.Strings;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP request for a file's size. The reply must name the same file that was asked for.
 */
final class GetFileInfoCommand extends SoapRequest {
	long fileSize;
	final String fileName;

	GetFileInfoCommand(String fileName) {
		super("aklwngt:GetFileInfo", "aklwngt:GetFileInfoResponse");
		this.fileName = fileName;
	}

	@Override
	protected final void processResult(Node data) throws CommandProcessException {
		// Only an "info" element is examined. Any other reply leaves fileSize at 0.
		if ("info".equals(data.getNodeName())) {
			NodeList children = data.getChildNodes();
			for (int n = 0; n < children.getLength(); n++) {
				Node node = children.item(n);
				if ("fullFileSize".equals(node.getNodeName())) {
					String s = AppUtils.getNodeText(node);
					// A missing or empty size counts as 0, so the stream reports end of file at
					// once.
					this.fileSize = !Strings.isNullOrEmpty(s) ? Long.parseLong(s) : 0L;
				} else if ("fileName".equals(node.getNodeName()) && !this.fileName.equals(AppUtils.getNodeText(node))) {
					// A reply describing a different file fails the whole command.
					throw new CommandProcessException("Wrong fileName attribute received");
				}
			}

		}
	}
}
