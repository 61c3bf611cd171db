package ru.rallerel.util.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SNTP timestamps: seconds since 1900 as 32.32 fixed point, big-endian. */
public class NtpPacketTest {

	@Test
	public void readsTheTimestampsOfAReply() {
		byte[] reply = new byte[48];
		reply[0] = 0x1C; // version 3, mode 4 (server)
		NtpPacket.writeTimestamp(reply, 24, 3913056000.25);
		NtpPacket.writeTimestamp(reply, 32, 3913056001.5);
		NtpPacket.writeTimestamp(reply, 40, 3913056001.75);
		// the seconds are unsigned: 3913056000 = 0xE93C7F00
		assertEquals((byte) 0xE9, reply[24]);
		assertEquals((byte) 0x40, reply[28]); // .25 = 0x40000000

		NtpPacket packet = new NtpPacket(reply);
		assertEquals(3913056000.25, packet.originTimestamp, 1e-9);
		assertEquals(3913056001.5, packet.receiveTimestamp, 1e-9);
		assertEquals(3913056001.75, packet.transmitTimestamp, 1e-9);
	}

	@Test
	public void requestIsAClientMessageStampedWithItsSendTime() {
		NtpPacket request = new NtpPacket();
		byte[] data = request.createRequest();
		assertEquals(48, data.length);
		assertEquals(0x1B, data[0]); // leap 0, version 3, mode 3 (client)
		// the server echoes the transmit timestamp back as the origin timestamp
		byte[] reply = new byte[48];
		System.arraycopy(data, 40, reply, 24, 8);
		assertEquals(request.transmitTimestamp, new NtpPacket(reply).originTimestamp, 1e-6);
		assertEquals(System.currentTimeMillis() / 1000.0 + 2208988800.0, request.transmitTimestamp, 5);
	}
}
