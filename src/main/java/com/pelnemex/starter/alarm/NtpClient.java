package com.pelnemex.starter.alarm;

import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import ru.rallerel.util.net.NtpPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Performs a single SNTP query and returns the offset and delay in milliseconds, or an error.
 */
public class NtpClient {
  /** The time server asked; the start and the tests point it at this machine. */
  public static String host = "time.windows.com";
  public static int port = 123;

  public SyncResult fetchTime() {
    SyncResult ret = null;
    if (!UpdateClient.isOnline()) {
      ret = new SyncResult (Application.instance.getResources().getString(R.string.update_no_connection));
    } else
    {
      DatagramSocket socket = null;
      DatagramPacket incoming;
      double destinationTime;
      try {
        byte[] buf;
        DatagramPacket outgoing;
    
        // 2208988800 seconds is the gap between the NTP epoch of 1900 and the Unix epoch of 1970.
        InetAddress inetAddress = InetAddress.getByName(host);
        socket = new DatagramSocket();
    
        buf = new NtpPacket().createRequest();
        outgoing = new DatagramPacket(buf, buf.length, inetAddress, port);
    
        // Set the transmit timestamp *just* before sending the packet
        NtpPacket.writeTimestamp(outgoing.getData(), 40,
                System.currentTimeMillis() / 1000.0 + 2208988800.0);
    
        socket.send(outgoing);
    
        // The request buffer is reused to receive the reply.
        incoming = new DatagramPacket(buf, buf.length);
        // A socket timeout is set, so this gives up if no reply arrives in time.
        socket.setSoTimeout(10000);
        socket.receive(incoming);
        destinationTime = System.currentTimeMillis() / 1000.0 + 2208988800.0;
      } catch (Exception e) {
        Log.e("TimeStarterLog", "Network problem - " + e, e);
        return new SyncResult(e.toString());
      } finally {
        if (socket != null) {
          socket.close();
        }
      }
    
      NtpPacket packet;
      try {
        packet = new NtpPacket(incoming.getData());
      } catch (Exception e) {
        Log.e("TimeStarterLog", "Packet problem - " + e, e);
        return new SyncResult(e.toString());
      }
    
      ret = new SyncResult();
      // Round trip delay
      //   delta = (T4 - T1) - (T3 - T2)
      ret.delay = (int) (1000 * ((destinationTime - packet.originTimestamp)
              - (packet.transmitTimestamp - packet.receiveTimestamp)));
      // Local clock offset
      //   theta = ((T2 - T1) + (T3 - T4)) / 2
      ret.offset = (long) (1000 * ((packet.receiveTimestamp - packet.originTimestamp)
              + (packet.transmitTimestamp - destinationTime)) / 2.0);
    }
    return ret;
  }
}
