package com.dorrarex.components.webfilter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * An address seen by the web filter. Scheme numbers: 1 http, 2 https, 3 ftp, 5 file or content
 * (served locally, never checked), 0 anything else.
 */
public class Url
{
	private final String mUrl;
	private final int mScheme;
	private final String mHost;
	private final int mPort;
	private final String mPath;


	/** An address without a scheme is taken as http. Throws IllegalArgumentException when malformed. */
	public Url(String url)
	{
		if(url == null)
		{
			throw new IllegalArgumentException("null url");
		}
		String spec = url.trim();
		if(!spec.contains("://"))
		{
			spec = "http://" + spec;
		}
		String protocol = spec.substring(0, spec.indexOf("://")).toLowerCase(Locale.ENGLISH);
		int scheme;
		int defaultPort;
		if(protocol.equals("http"))
		{
			scheme = 1;
			defaultPort = 80;
		}
		else if(protocol.equals("https"))
		{
			scheme = 2;
			defaultPort = 443;
		}
		else if(protocol.equals("ftp"))
		{
			scheme = 3;
			defaultPort = 21;
		}
		else if(protocol.equals("file") || protocol.equals("content"))
		{
			scheme = 5;
			defaultPort = 0;
		}
		else
		{
			scheme = 0;
			defaultPort = -1;
		}
		mScheme = scheme;
		mUrl = spec;
		if(scheme == 5)
		{
			String rest = spec.substring(spec.indexOf("://") + 3);
			int slash = rest.indexOf('/');
			mHost = slash == -1 ? rest : rest.substring(0, slash);
			mPath = slash == -1 ? "/" : rest.substring(slash);
			mPort = 0;
			return;
		}
		try
		{
			// java.net.URL knows only some schemes; the others are parsed as http for their parts.
			URL parsed = new URL(scheme == 0 ? "http" + spec.substring(spec.indexOf("://")) : spec);
			mHost = parsed.getHost();
			mPort = parsed.getPort() > 0 ? parsed.getPort() : defaultPort;
			mPath = parsed.getFile().isEmpty() ? "/" : parsed.getFile();
		}
		catch(MalformedURLException ex)
		{
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}


	public int getScheme()
	{
		return mScheme;
	}


	public String getHost()
	{
		return mHost;
	}


	public int getPort()
	{
		return mPort;
	}


	/** The path with its query, "/" when empty. */
	public String getPath()
	{
		return mPath;
	}


	/** The whole address, with its scheme. */
	public String getUrl()
	{
		return mUrl;
	}


	@Override
	public boolean equals(Object other)
	{
		return other instanceof Url && mUrl.equals(((Url)other).mUrl);
	}


	@Override
	public int hashCode()
	{
		return mUrl.hashCode();
	}


	@Override
	public String toString()
	{
		return mUrl;
	}
}
