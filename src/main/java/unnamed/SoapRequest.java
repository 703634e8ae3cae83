/*
 * Base of the SOAP request types. Subclasses supply the request and response element names and
 * handle each response child in processResult, while parseResult handles oError for all of them.
 */
package unnamed;

import app.commands.ParamError;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SoapRequest implements HasParamError {
	public final String requestName;
	public final String responseName;
	/**
	 * Starts as a new ParamError and is replaced when the response carries an oError.
	 */
	public ParamError error = new ParamError();
	
	public SoapRequest(String requestName, String responseName) {
		this.responseName = responseName;
		this.requestName = requestName;
	}

	public final void parseResult(Node node) throws CommandProcessException {
		String responseName = this.responseName;
		if (responseName == null) {
			throw new IllegalArgumentException("Node name is not defined for " + this.getClass().getName());
		}
		// A node with another name is skipped silently, and the fields keep their previous values.
		if ((node != null) && (node.getNodeName() != null) && (node.getNodeName().equals(responseName))) {
			NodeList nodeList = node.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node currentNode = nodeList.item(i);
				if ("oError".equals(currentNode.getNodeName())) {
					error = ParamError.parse(currentNode);
				} else {
					processResult(currentNode);
				}
			}
		}
	}

	@Override
	public final ParamError getParamError() {
		return error;
	}

	public boolean needsSession() {
		return true;
	}

	protected abstract void processResult(Node node) throws CommandProcessException;
}
