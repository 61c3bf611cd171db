/*
 * Stand-in for the weather server that alarm.UpdateClient calls: XML-RPC over HTTPS that requires the
 * client certificate (res/raw/cln) issued by the CA in res/raw/srv. Its own key is stubs/server.p12,
 * issued by the same CA for 127.0.0.1 and localhost. It answers weather.getForecast(latitude, longitude)
 * with the forecast file it is given (JSON: {city, country, items: [{humidity, pressure, temperature,
 * windDirection, windSpeed, timeUtc, part, state}, ...]}).
 * Start: java -cp target/test-classes:<test class path> standin.WeatherServer PORT FORECAST.json
 */
package standin;

import com.google.gson.Gson;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

public class WeatherServer extends WebServer {
	public static final String METHOD = "weather.getForecast";
	private static final char[] PASSWORD = "KEYSTORE_PASSWORD".toCharArray();

	private final SSLContext ssl;
	/** The last call's arguments: latitude and longitude. */
	public volatile Object[] lastArguments;

	public WeatherServer(int port, String projectDir, Map<?, ?> forecast) throws Exception {
		super(port, InetAddress.getLoopbackAddress());
		ssl = serverContext(projectDir);
		XmlRpcHandlerMapping mapping = name -> {
			if (!METHOD.equals(name)) {
				throw new XmlRpcException("No such method: " + name);
			}
			return request -> {
				Object[] args = new Object[request.getParameterCount()];
				for (int i = 0; i < args.length; i++) {
					args[i] = request.getParameter(i);
				}
				lastArguments = args;
				return forecast;
			};
		};
		getXmlRpcServer().setHandlerMapping(mapping);
		start();
	}

	/** Reads a forecast file into the reply: JSON objects become structs, arrays become arrays. */
	public static Map<?, ?> readForecast(String file) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Map.class);
		}
	}

	private static SSLContext serverContext(String projectDir) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(projectDir + "/stubs/server.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		try (InputStream in = new FileInputStream(projectDir + "/src/main/res/raw/srv.der")) {
			trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return context;
	}

	@Override
	protected ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
		SSLServerSocket socket = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, backlog, address);
		socket.setNeedClientAuth(true);
		return socket;
	}

	/** Stops at once: later connections are refused, as by a server that is down. */
	@Override
	public synchronized void shutdown() {
		super.shutdown();
		try {
			serverSocket.close();
		} catch (IOException e) {
			log(e);
		}
	}

	public static void main(String[] args) throws Exception {
		WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), ".", readForecast(args[1]));
		System.out.println("Weather stand-in on https://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}
}
