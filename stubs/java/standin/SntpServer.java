/*
 * Stand-in for the network time server that alarm.NtpClient asks (SNTP, RFC 4330, over UDP).
 * It answers each request with this machine's clock plus the offset it was started with.
 * Start: java -cp target/test-classes standin.SntpServer PORT OFFSET_MILLIS
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SntpServer implements AutoCloseable {
	private static final double EPOCH_GAP = 2208988800.0; // seconds from 1900 to 1970

	private final DatagramSocket socket;
	private final long offsetMillis;

	public SntpServer(int port, long offsetMillis) throws SocketException {
		this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		this.offsetMillis = offsetMillis;
		Thread t = new Thread(this::serve, "sntp-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	private double now() {
		return (System.currentTimeMillis() + offsetMillis) / 1000.0 + EPOCH_GAP;
	}

	private static void putTimestamp(byte[] b, int at, double seconds) {
		long whole = (long) seconds;
		long fraction = (long) ((seconds - whole) * 4294967296.0);
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (whole >>> (24 - 8 * i));
			b[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}

	private void serve() {
		byte[] in = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket request = new DatagramPacket(in, in.length);
				socket.receive(request);
				double received = now();
				byte[] out = new byte[48];
				int version = (in[0] >> 3) & 7;
				out[0] = (byte) ((version << 3) | 4); // no leap warning, server mode
				out[1] = 2; // stratum
				out[2] = in[2];
				out[3] = (byte) -20;
				System.arraycopy(in, 40, out, 24, 8); // originate = the client's transmit time
				putTimestamp(out, 16, received); // reference
				putTimestamp(out, 32, received);
				putTimestamp(out, 40, now());
				socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
			} catch (IOException e) {
				if (!socket.isClosed()) {
					System.err.println("sntp stand-in: " + e);
				}
			}
		}
	}

	@Override
	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		try (SntpServer server = new SntpServer(Integer.parseInt(args[0]), args.length > 1 ? Long.parseLong(args[1]) : 0)) {
			System.out.println("SNTP stand-in on 127.0.0.1:" + server.getPort());
			Thread.currentThread().join();
		}
	}
}
