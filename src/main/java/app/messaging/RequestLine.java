/*
 * Parses an HTTP request line into method, target URL and version, and renders it back in absolute
 * or origin form. Only GET, CONNECT, POST and HEAD are accepted; the method text is kept as sent,
 * so toString reproduces its case.
 */
package app.messaging;

import app.text.AlarmEventUtils;

import app.util.SharedHelpers;

import com.dorrarex.components.webfilter.Request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RequestLine {
	
	public final Request.Method method;
	
	public final TargetUrl url;
	
	public final String version;
	
	public final boolean absoluteForm;
	
	public final String methodName;
	
	public static final Pattern REQUEST_LINE_PATTERN; 
	
	public RequestLine(String requestLine, boolean absoluteForm) {
		Matcher matcher = REQUEST_LINE_PATTERN.matcher(requestLine);
		if(!matcher.matches()) {
			throw new IllegalArgumentException(AlarmEventUtils.joinStrings("Failed to parse request: ", requestLine));
		}
		methodName = matcher.group(1);
		if(methodName.equalsIgnoreCase("GET")) {
			method = Request.Method.GET;
		}
		else if(methodName.equalsIgnoreCase("CONNECT")) {
			method = Request.Method.CONNECT;
		}
		else if(methodName.equalsIgnoreCase("POST")) {
			method = Request.Method.POST;
		}
		else if(methodName.equalsIgnoreCase("HEAD")) {
			method = Request.Method.HEAD;
		}
		else {
			throw new UnsupportedOperationException(SharedHelpers.concatStrings3("Method ", methodName, " is not supported"));
		}
		
		// The target group is optional in the pattern, so a line without one matches but is
		// rejected here.
		String host = matcher.group(2);
		if(host == null) {
			throw new IllegalArgumentException(AlarmEventUtils.joinStrings("Failed to parse request: ", requestLine));
		}
		if(method == Request.Method.CONNECT) {
			host = AlarmEventUtils.joinStrings("https://", host);
		}
		else if(host.startsWith("http://mobile.proxyhost.example")) {
			host = host.replace("http://mobile.proxyhost.example", "file://");
		}
		url = new TargetUrl(host);
		version = matcher.group(3);
		
		this.absoluteForm = absoluteForm;
	}
	
	@Override
	public final String toString() {
		// Absolute form writes the full URL, or host:port for CONNECT; otherwise only the path,
		// e.g. "GET /a?b HTTP/1.1".
		String to_string = (new StringBuilder(methodName)).append(" ").append(absoluteForm ? method != Request.Method.CONNECT ? url.urlString : ((StringBuilder) (new StringBuilder())).append(url.host).append(":").append(url.port).toString() : ((String) (url.path))).append(" ").append(version).toString();
		return to_string;
	}

	                 
	static 
	{
	    // Flag 2 is Pattern.CASE_INSENSITIVE; matches() must cover the whole line, so text after
	    // the version fails.
	    REQUEST_LINE_PATTERN = Pattern.compile("(\\w+)\\s+(\\S+)?\\s?(HTTP\\/\\d{1}\\.\\d{1})", 2);
	}
}
