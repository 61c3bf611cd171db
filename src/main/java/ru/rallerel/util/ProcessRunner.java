/*
 * Runs shell commands as child processes, optionally through su -c. exec runs one command with no
 * input and gathers its stdout, stderr and exit status into a ProcessResult, while runScript feeds
 * lines to an interactive sh and streams its output into caller-supplied streams. Both copy stderr
 * on a separate StreamPumper thread. Failures come back as text rather than being thrown.
 */
package ru.rallerel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProcessRunner {
    public static ProcessResult exec(String command, boolean openSu) {
        // Any exception below is caught and stored in problem, and fields not yet filled keep
        // these defaults.
        ProcessResult result = new ProcessResult(null, null, null, null, -1);
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process;
            if (openSu) {
                process = runtime.exec(new String[]
                        {
                                "su",
                                "-c", command
                        });
            } else {
                process = runtime.exec(command);
            }

            OutputStream stdin = process.getOutputStream();
            InputStream stdout = process.getInputStream();
            InputStream stderr = process.getErrorStream();

            // Closing stdin at once gives the command end-of-file if it reads input, instead of
            // leaving it waiting.
            stdin.close();

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Stderr is drained on its own thread while stdout is read, so neither pipe can fill
            // and block the process.
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread stdErrThread = new Thread(new StreamPumper(stderr, err));
            stdErrThread.start();
            result.output = readStream(stdout, buffer, out);
            // Joining the pumper before reading err makes sure every stderr byte has been copied.
            stdErrThread.join();
            stderr.close();
            result.error = new String(err.toByteArray());

            try {
                process.waitFor();
            } catch (InterruptedException ex) {
                result.interrupted = ex.toString();
            }

            result.exitCode = process.exitValue();
        } catch (Exception ex) {
            result.problem = ex.toString();
        }

        return result;
    }

    /**
     * Reads to end-of-stream, closes the stream and decodes the collected bytes with the platform
     * default charset.
     */
    private static String readStream(InputStream in, byte[] buffer, ByteArrayOutputStream out) throws IOException {
        int totalRead = 0;
        while (true) {
            int read = in.read(buffer);
            if (read <= -1) break;
            out.write(buffer, 0, read);
            totalRead += read;
        }
        in.close();
        return new String(out.toByteArray(), 0, totalRead);
    }

    /**
     * Returns null when sh exits with code 0, and otherwise text such as "exitCode=1",
     * "interrupted=..." or "problem=...". Each line is echoed into both caller streams before it
     * is sent, so output follows the command that produced it.
     */
    public static String runScript(String[] scriptLines, boolean openSu, OutputStream stdOut, OutputStream stdErr) {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process;
            if (openSu) {
                process = runtime.exec(new String[]
                        {
                                "su",
                                "-c", "sh"
                        });
            } else {
                process = runtime.exec("sh");
            }

            OutputStream stdin = process.getOutputStream();
            InputStream stdout = process.getInputStream();
            InputStream stderr = process.getErrorStream();

            StreamPumper pumperStdOut = new StreamPumper(stdout, stdOut);
            StreamPumper pumperStdErr = new StreamPumper(stderr, stdErr);

            Thread stdOutThread = new Thread(pumperStdOut);
            Thread stdErrThread = new Thread(pumperStdErr);

            stdOutThread.start();
            stdErrThread.start();

            long idleTime;
            for (int i = 0; i < scriptLines.length; i++) {
                // Locking the caller streams matches StreamPumper's lock on its output, so an
                // echoed line and process output never mix within one write.
                synchronized (stdOut) {
                    stdOut.write((scriptLines[i] + '\n').getBytes());
                }
                synchronized (stdErr) {
                    stdErr.write((scriptLines[i] + '\n').getBytes());
                }
                stdin.write((scriptLines[i] + '\n').getBytes());

                // stdin.wait is only a 50 ms pause; the loop ends once neither pumper has written
                // for 50 ms, taking quiet output as the line having finished.
                do {
                    synchronized (stdin) {
                        try {
                            stdin.wait(50);
                        } catch (Exception ex) {
                        }
                    }
                    idleTime = System.currentTimeMillis();
                }
                while (idleTime - pumperStdOut.lastActivity < 50 || idleTime - pumperStdErr.lastActivity < 50);
            }
            stdin.write("exit\n".getBytes());
            stdin.close();
            // Gives the shell 100 ms to exit before its output pipes are closed.
            synchronized (stdin) {
                try {
                    stdin.wait(100);
                } catch (Exception ex) {
                }
            }
            // StreamPumper reads under the same lock, so each close happens between its reads.
            synchronized (stdout) {
                stdout.close();
            }
            synchronized (stderr) {
                stderr.close();
            }

            try {
                process.waitFor();
            } catch (InterruptedException ex) {
                return "interrupted=" + ex;
            }

            int exitCode = process.exitValue();
            return exitCode != 0 ? "exitCode=" + exitCode : null;
        } catch (Exception ex) {
            return "problem=" + ex;
        }
    }
}
