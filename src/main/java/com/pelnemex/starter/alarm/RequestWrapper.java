/*
 * Builds XML-RPC transports as HostnameVerifyingFactory instances, each set to use the SSL socket
 * factory held by this factory.
 */
package com.pelnemex.starter.alarm;

class RequestWrapper extends org.apache.xmlrpc.client.XmlRpcSun14HttpTransportFactory {
	RequestWrapper(org.apache.xmlrpc.client.XmlRpcClient request) {
		super(request);
	}

	@Override
	public org.apache.xmlrpc.client.XmlRpcTransport getTransport() {
		org.apache.xmlrpc.client.XmlRpcSun14HttpTransport request = new HostnameVerifyingFactory(this, getClient());
		request.setSSLSocketFactory(getSSLSocketFactory());
		return request;
	}
}
