/*
 * Copies an input stream to an output stream in 1 KB chunks until end-of-stream, recording the
 * time of each copied chunk in lastActivity for idle detection.
 */
package ru.rallerel.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamPumper implements Runnable {
    InputStream in;
    OutputStream out;
    long lastActivity;

    public StreamPumper(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public void run() {
        byte[] buff = new byte[1024];
        try {
            int read;
            while (true) {
                synchronized (in) {
                    read = in.read(buff);
                }
                if (read < 0) {
                    break;
                }
                synchronized (out) {
                    out.write(buff, 0, read);
                }
                lastActivity = System.currentTimeMillis();
            }
        } catch (IOException ex) {
            try {
                out.write(("Interrupted by " + ex).getBytes());
            } catch (IOException ex2) {
                // ignore
            }
        }
    }
}
