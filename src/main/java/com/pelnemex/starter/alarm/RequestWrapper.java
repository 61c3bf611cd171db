package com.pelnemex.starter.alarm;

class RequestWrapper extends org.a.b.a.t {
	RequestWrapper(org.a.b.a.a request) {
		super(request);
	}

	@Override
	public org.a.b.a.w a() {
		// Wraps the request so hostname verification is applied before it is returned.
		org.a.b.a.s request = new HostnameVerifyingFactory(this, c());
		request.a(b());
		return request;
	}
}
