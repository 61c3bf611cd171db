/*
 * Accepts a TLS hostname only if it equals UpdateClient.serverUrl's host and the platform's
 * default HostnameVerifier also accepts the session.
 */
package com.pelnemex.starter.alarm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HostnameChecker implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return UpdateClient.serverUrl.getHost().equals(hostname)
				&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
