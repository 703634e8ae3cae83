/*
 * Normalizes an address string into a parsed URL plus its scheme category, default port, host and
 * request path, treating input with no scheme as http. Equality and hashing use only the
 * normalized string, so two inputs that normalize alike compare equal. Parse failures leave the
 * constructor as unchecked exceptions.
 */
package app.messaging;

import java.net.IDN;
import java.net.URL;

public final class TargetUrl {
	
		// 1 http, 2 https, 3 ftp, 5 file or content, 0 anything else
		public int schemeType;
	
		public final URL url;
		
		public String urlString;
		
		public final String hostAndPath;
		
		public final String host;
		
		public final String path;
		
		public int port; 
		
		public TargetUrl(String url) {
			String normalized;
			
			try	{
				schemeType = 0;
				normalized = url;
				try {
					if (!normalized.contains("://"))
	                    normalized = "http://" + normalized;
					URL url1 = new URL(normalized);
					// Turns a punycode host into Unicode. If this fails, normalized keeps the prefixed
					// input.
					url1 = new URL(url1.getProtocol(), IDN.toUnicode(url1.getHost()), url1.getPort(), url1.getFile());	                            
					normalized = url1.toString();
				}
				catch(Exception e) {
					
				}
				urlString = normalized;
				if (urlString.contains("://"))
					hostAndPath = urlString.substring(urlString.indexOf("://") + 3);
				else	{
					hostAndPath = urlString;
					urlString = "http://" + urlString;
				}
				
				// Re-parsing throws MalformedURLException for an unsupported protocol, and the
				// outer catch rethrows it unchecked.
				URL urll = new URL(urlString);
				port = urll.getPort();	
				
				String protocol = urll.getProtocol();
				
				// An absent port (-1) or 0 is replaced with the scheme default of 80, 443 or 21;
				// file and content get 0, and any other scheme keeps its parsed port with
				// schemeType 0.
				boolean flag = protocol.equalsIgnoreCase("http");
				if(flag) {
					schemeType = 1;
					if(port <= 0)
						port = 80;
				}
				else {
					flag = protocol.equalsIgnoreCase("https");
					if(flag) {
						schemeType = 2;
						if(port <= 0)
							port = 443;
					} 
					else {
						flag = protocol.equalsIgnoreCase("ftp");
						if(flag) {
							schemeType = 3;
							if(port <= 0)
								port = 21;
						} 
						else {
							flag = protocol.equalsIgnoreCase("file") || protocol.equalsIgnoreCase("content");
							if(flag) {
								schemeType = 5;
								if(port <= 0)
									port = 0;
							}
						}
					}
				}
					
				host = urll.getHost();
				String s = urll.getFile();
				boolean flag3 = !s.isEmpty();
				if(flag3);
				else {
					s = "/";
				}
				path = s;
				this.url = urll;
			}
			catch(Throwable thrown) {
				// Instantiating T as RuntimeException lets checked exceptions escape without a
				// throws clause, and the throw form keeps the final fields definitely assigned.
				throw TargetUrl.<RuntimeException>sneakyThrow(thrown);
			}
		}
		
		@Override
		public final boolean equals(Object other) {
			boolean result = true;
			if(this != other) {
				result = false;
				boolean instance = other instanceof TargetUrl;
				if(instance) {
					// urlString is public and mutable, so changing it after construction changes
					// both equality and the hash code.
					result = urlString.equals(((TargetUrl)other).urlString);
				}
			}
			return result;
		}
	    
	    @Override
	    public final String toString()
	    {
	        return urlString;
	    }

		@Override
		public final int hashCode() {
			return urlString.hashCode();
		}
		
		// Rethrows a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
