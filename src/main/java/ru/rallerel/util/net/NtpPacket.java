package ru.rallerel.util.net;

/**
 * An SNTP message (RFC 4330). Timestamps are seconds since 1 January 1900, carried on the wire as
 * 32 bits of whole seconds followed by 32 bits of fraction.
 */
public class NtpPacket {
    private static final int VERSION = 3;
    private static final int MODE_CLIENT = 3;

    /**
     * T1: the client's send time, echoed back by the server.
     */
    public double originTimestamp;

    /**
     * T2: the time the request reached the server.
     */
    public double receiveTimestamp;

    /**
     * T3: the time the reply left the server (for a request, the client's send time).
     */
    public double transmitTimestamp;

    /**
     * A client request stamped with the current time.
     */
    public NtpPacket() {
        transmitTimestamp = System.currentTimeMillis() / 1000.0 + 2208988800.0;
    }

    /**
     * Reads the timestamps of a 48-byte server reply.
     */
    public NtpPacket(byte[] data) {
        originTimestamp = readTimestamp(data, 24);
        receiveTimestamp = readTimestamp(data, 32);
        transmitTimestamp = readTimestamp(data, 40);
    }

    /**
     * The 48 bytes of a client request: leap indicator 0, version 3, mode 3 (client), and the
     * transmit timestamp; every other field is zero.
     */
    public byte[] createRequest() {
        byte[] data = new byte[48];
        data[0] = (byte) (VERSION << 3 | MODE_CLIENT);
        writeTimestamp(data, 40, transmitTimestamp);
        return data;
    }

    /**
     * Writes seconds since 1900 as an 8-byte NTP timestamp, big-endian, at offset.
     */
    public static void writeTimestamp(byte[] buf, int offset, double timestamp) {
        long seconds = (long) timestamp;
        long fraction = (long) ((timestamp - seconds) * 4294967296.0);
        for (int i = 3; i >= 0; i--) {
            buf[offset + i] = (byte) seconds;
            buf[offset + 4 + i] = (byte) fraction;
            seconds >>>= 8;
            fraction >>>= 8;
        }
    }

    private static double readTimestamp(byte[] buf, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = seconds << 8 | (buf[offset + i] & 0xFF);
            fraction = fraction << 8 | (buf[offset + 4 + i] & 0xFF);
        }
        return seconds + fraction / 4294967296.0;
    }
}
