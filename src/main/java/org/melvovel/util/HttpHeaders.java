package org.melvovel.util;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Static helpers for handling HTTP headers.
 */

public class HttpHeaders {

    /**
     * Encodes a user/password combination, joined as <code>user:password</code>, using the given charset.
     * 
     * @return null if user is null.
     */
    public static String encodeBasicAuth(String user, String password, String charset) throws UnsupportedEncodingException {
        // Stays null when user is null; the password alone never produces a value.
        String s = null;
        if(user != null) {
            String userAndPass = user + ':' + password;
            // enforce UTF-8 if no charset is given
            if(charset == null) {
                charset = "UTF-8";
            }
            // An unknown charset name throws UnsupportedEncodingException here, before anything is
            // encoded.
            byte[] externalForm = userAndPass.getBytes(charset);
            s = org.apache.ws.commons.util.Base64.encode(externalForm, 0, externalForm.length, 0, null);
        }
        return s;
    }

    /**
     * Checks whether a comma-separated list of encodings contains gzip.
     * 
     * @param acceptEncoding the encoding list.
     * @return true if gzip is listed. False otherwise.
     */
    public static boolean acceptsGzip(String acceptEncoding) {
        // Null yields false. Example: "deflate, GZIP;q=0.5" gives the token " GZIP;q=0.5", which
        // is cut at ';' and trimmed to "GZIP", and that matches.
        if(acceptEncoding != null) {
            StringTokenizer tokenizer = new StringTokenizer(acceptEncoding, ",");
            while(tokenizer.hasMoreTokens()) {
                String encoding = tokenizer.nextToken();
                int index = encoding.indexOf(';');
                if(index >= 0) {
                    encoding = encoding.substring(0, index);
                }
                // Only the exact name matches, ignoring case; "x-gzip" or "gzip2" does not.
                if("gzip".equalsIgnoreCase(encoding.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
