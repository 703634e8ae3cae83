package com.dorrarex.components.urlfilter;

import android.content.Context;

import com.dorrarex.components.webfilter.Request;
import com.dorrarex.components.webfilter.WebFilterHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Takes the block page's "let this site through" requests: a POST to
 * "/" + {@link #ADD_EXCLUSION_MD5} whose body (or "url" query parameter) is the URL, either as
 * plain text or as JSON {"url": ...}. The URL is added to the {@link ExclusionList} and saved.
 */
public final class AddExclusionHandler implements WebFilterHandler {
    /** The path of the requests: the hex MD5 of "addExclusion". */
    public static final String ADD_EXCLUSION_MD5 = md5Hex("addExclusion");

    private final Context context;

    public AddExclusionHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Handles a request body; returns whether a URL was found and let through. */
    public boolean handleOutgoingRequest(InputStream content) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = content.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return addExclusion(urlOf(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int handleOutgoingRequest(Request request, OutputStream output) {
        if (request.getMethod() != Request.Method.POST) {
            return NOT_HANDLED;
        }
        String path = request.getUrl().getPath();
        if (path == null || !path.toLowerCase(Locale.ROOT).startsWith("/" + ADD_EXCLUSION_MD5.toLowerCase(Locale.ROOT))) {
            return NOT_HANDLED;
        }
        boolean added = addExclusion(queryUrl(request.getUrl().getUrl()));
        try {
            output.write((added ? "HTTP/1.1 200 OK\r\n\r\n" : "HTTP/1.1 500 Internal Server Error\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            output.flush();
        } catch (IOException ignored) {
            // the browser went away; the exclusion is stored anyway
        }
        return HANDLED;
    }

    private boolean addExclusion(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        ExclusionList list = ExclusionList.getInstance(context);
        list.add(url);
        return list.save();
    }

    private static String urlOf(String body) {
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("url", null);
            } catch (JSONException e) {
                return null;
            }
        }
        return text;
    }

    private static String queryUrl(String requestUrl) {
        int query = requestUrl != null ? requestUrl.indexOf('?') : -1;
        if (query < 0) {
            return null;
        }
        for (String pair : requestUrl.substring(query + 1).split("&")) {
            if (pair.startsWith("url=")) {
                try {
                    return URLDecoder.decode(pair.substring(4), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
