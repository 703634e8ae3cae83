/*
 * Parses a referrer of the form CS=<data> into connection parameters. The data is URL-safe base64
 * of host[:port]/?key=value&... text. Each value except eulas is itself URL-safe base64 text;
 * eulas is decoded to raw bytes. parse throws IllegalArgumentException for an empty referrer or a
 * missing CS= prefix. It also throws for a missing server part, unless workspace-only strings are
 * allowed and the string carries ws.
 */
package com.evvania.endpoint;

import codec.Base64Codec;
import codec.Base64Processor;
import common.ConnectionParamsData;
import textutils.StringChecks;
import app.strings.StringUtils2;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConnectionStringParser {
   /**
    * Anchored at both ends, so a match needs the whole referrer to be CS= followed by at least one
    * character.
    */
   public static final Pattern csPattern = Pattern.compile("^CS=(.+)$");
   public final Base64Processor decoder;
   /**
    * Group 1 is the host up to any colon, group 2 the port digits (an empty string when absent),
    * and group 3 everything after /?. Example: srv.local:13291/?group=xyz gives address srv.local,
    * port 13291 and query group=xyz.
    */
   public static final Pattern serverPattern = Pattern.compile("^([^:]+):?(\\d*)/\\?(.*)$");

   public ConnectionStringParser(Base64Processor decoder) {
      this.decoder = decoder;
   }

   public final ConnectionParamsData parse(String referrer, boolean allowWorkspaceOnly) {
      if (StringChecks.isNullOrEmpty(referrer)) {
         throw new IllegalArgumentException("Empty or null referrer string.");
      } else {
         Matcher matcher = csPattern.matcher(referrer);
         if (!matcher.find()) {
            throw new IllegalArgumentException("Referrer doesn't match connection string.");
         } else {
            // the connection string is URL-safe base64, restore the standard alphabet before decoding
            String encoded = matcher.group(1).replaceAll("-", "+").replaceAll("_", "/");
            Base64Codec codec = (Base64Codec)this.decoder;
            byte[] decoded = codec.decode(encoded, 2);
            // The decoded bytes become text in the platform's default charset.
            String query = new String(decoded);
            matcher = serverPattern.matcher(query);
            HashMap params = new HashMap();
            boolean noServer;
            // When the server part does not match, query keeps the whole decoded text, so its
            // pairs are still read for the workspace-only case.
            if (matcher.find()) {
               params.put("address", matcher.group(1));
               params.put("port", matcher.group(2));
               query = matcher.group(3);
               noServer = false;
            } else {
               if (!allowWorkspaceOnly) {
                  throw new IllegalArgumentException("Failed to parse server:port from connection string.");
               }

               noServer = true;
            }

            String[] pairs;
            if (query != null) {
               pairs = query.split("&");
            } else {
               pairs = new String[0];
            }

            int count = pairs.length;

            for(int index = 0; index < count; ++index) {
               // A part without = or with an empty value splits into fewer than two pieces and is
               // skipped. Text after a second = in a part is dropped by the split. A repeated key
               // keeps its last value.
               String[] pair = pairs[index].split("=");
               if (pair.length > 1) {
                  // eulas stays encoded here and is decoded to bytes further down, not to a
                  // String.
                  if ("eulas".equals(pair[0])) {
                     params.put(pair[0], pair[1]);
                  } else {
                     String key = pair[0];
                     String value = pair[1].replaceAll("-", "+").replaceAll("_", "/");
                     byte[] valueBytes = codec.decode(value, 2);
                     params.put(key, new String(valueBytes));
                  }
               }
            }

            // Without a server the ws key is required. With a server it is optional, and
            // workspaceId may be null.
            if (noServer && !params.containsKey("ws")) {
               throw new IllegalArgumentException("Failed to parse workspace id from connection string.");
            } else {
               ConnectionParamsData result = new ConnectionParamsData();
               result.address = (String)params.get("address");
               result.port = (String)params.get("port");
               result.group = (String)params.get("group");
               result.otp = (String)params.get("otp");
               result.vsrv = (String)params.get("vsrv");
               result.workspaceId = (String)params.get("ws");
               // When email is missing or empty, the mail value is used instead.
               if (StringUtils2.isEmpty((CharSequence)params.get("email"))) {
                  result.email = (String)params.get("mail");
               } else {
                  result.email = (String)params.get("email");
               }

               String eulas = (String)params.get("eulas");
               // Without eulas, the result keeps its default value for that field.
               if (eulas != null) {
                  String eulasEncoded = eulas.replaceAll("-", "+").replaceAll("_", "/");
                  result.eulas = codec.decode(eulasEncoded, 2);
               }

               return result;
            }
         }
      }
   }
}
