package unnamed;

import android.util.Base64;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

/**
 * SOAP request for one piece of a server file, from startFilePos for neededSize bytes. The reply
 * carries the bytes Base64-encoded in its "chunk" element.
 */
final class FileChunkCommand extends SoapRequest {
	byte[] data = new byte[0];

	FileChunkCommand() {
		super("aklwngt:GetFileChunk", "aklwngt:GetFileChunkResponse");
	}

	@Override
	protected final void processResult(Node node) throws CommandProcessException {
		if ("chunk".equals(node.getNodeName())) {
			String text = AppUtils.getNodeText(node);
			try {
				this.data = text == null ? new byte[0] : Base64.decode(text, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				throw new CommandProcessException("Corrupted file chunk", e);
			}
		}
	}
}
