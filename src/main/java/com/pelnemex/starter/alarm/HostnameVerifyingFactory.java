/*
 * An XML-RPC HTTP transport that gives every connection it opens the hostname verifier held by
 * UpdateClient. The cast requires https URLs; any other scheme fails with ClassCastException.
 */
package com.pelnemex.starter.alarm;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

class HostnameVerifyingFactory extends org.apache.xmlrpc.client.XmlRpcSun14HttpTransport {

	final RequestWrapper client;

	HostnameVerifyingFactory(RequestWrapper client, org.apache.xmlrpc.client.XmlRpcClient clientConnection) {
		super(clientConnection);
		this.client = client;
	}

	@Override
	protected URLConnection newURLConnection(URL url) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) super.newURLConnection(url);
		connection.setHostnameVerifier(UpdateClient.hostnameVerifier);
		return connection;
	}
}
