package com.pelnemex.starter.alarm;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.SkyState;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Fetches the weather over XML-RPC on HTTPS with the client certificate of sslContext.
 * The call is weather.getForecast(double latitude, double longitude) for the stored location; the
 * reply is a struct with the strings city and country and the array items, whose structs carry the
 * WeatherItem fields by name: humidity, pressure, temperature, windDirection, windSpeed (numbers), timeUtc
 * (milliseconds since 1970 as a double), part (a Parts name, may be missing) and state (a SkyState
 * name).
 */
public class UpdateClient {

	/** Set by Application from the raw key store and pinned server certificate. */
	public static SSLContext sslContext;
	/** The weather service; none is built in, so there is nothing to fetch until it is set. */
	public static URL serverUrl;
	static HostnameVerifier hostnameVerifier = new HostnameChecker();

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) Application.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Connection failures inside the transport come out as IOException, every other XML-RPC fault
	 * as XmlRpcException; a reply that is not a struct with items means no data for the place.
	 */
	public static WeatherData fetchWeatherData() throws NoConnectionException, NoDataException, XmlRpcException, IOException {
		if (serverUrl == null || !isOnline())
			throw new NoConnectionException();

		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(serverUrl);
		XmlRpcClient client = new XmlRpcClient();
		client.setConfig(config);
		RequestWrapper factory = new RequestWrapper(client);
		factory.setSSLSocketFactory(sslContext.getSocketFactory());
		client.setTransportFactory(factory);

		Location location = (Location) Application.globalState.environment.power.readValue();
		Object reply;
		try {
			reply = client.execute("weather.getForecast",
					new Object[] { location.getLatitude(), location.getLongitude() });
		} catch (XmlRpcException e) {
			if (e.getCause() instanceof IOException)
				throw (IOException) e.getCause();
			throw e;
		}

		if (!(reply instanceof Map) || !(((Map) reply).get("items") instanceof Object[]))
			throw new NoDataException();
		Map struct = (Map) reply;
		WeatherData wd = new WeatherData();
		wd.city = (String) struct.get("city");
		wd.country = (String) struct.get("country");
		for (Object o : (Object[]) struct.get("items")) {
			Map item = (Map) o;
			WeatherItem wi = new WeatherItem();
			wi.humidity = ((Number) item.get("humidity")).floatValue();
			wi.pressure = ((Number) item.get("pressure")).floatValue();
			wi.temperature = ((Number) item.get("temperature")).floatValue();
			wi.windDirection = ((Number) item.get("windDirection")).floatValue();
			wi.windSpeed = ((Number) item.get("windSpeed")).floatValue();
			wi.timeUtc = ((Number) item.get("timeUtc")).longValue();
			if (item.get("part") != null)
				wi.part = Parts.valueOf((String) item.get("part"));
			wi.state = SkyState.valueOf((String) item.get("state"));
			wd.items.add(wi);
		}
		return wd;
	}
}
