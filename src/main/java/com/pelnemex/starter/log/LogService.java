/*
 * Runs logcat on a background thread and appends its output to a file in app storage, rotating
 * that file into a second one once it passes 64 KB. onStartCommand starts at most one reader
 * thread per service instance. A "stopAction" intent closes the stream and clears the thread
 * field, which makes the loop stop at its next line. logStream, loggerThread and logSize are
 * shared by the service and reader threads and are changed under lock. copyLogs later joins both
 * files, older first.
 */
package com.pelnemex.starter.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class LogService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Returning not-sticky after a stop keeps the system from restarting the service.
		if(intent != null && "stopAction".equals(intent.getAction())) {
			stopLogging();
			return START_NOT_STICKY;
		}
		else {
			// The check and the creation share the lock, so repeated start commands never spawn a
			// second reader thread.
			synchronized(lock) {
				if(loggerThread != null)
					return START_STICKY;
				loggerThread = new Thread(loggerTask);
				loggerThread.start();
			}
			
			Log.i("TimeStarterLog", "starting logger");
		}

		
		return START_STICKY;
	}
	
	void runLogcat() {

		Process process = null;
		try {

			// Appends to the existing current file, and its length seeds logSize.
			File lf = new File(getFilesDir(), logFileNames[0]);
			if(lf.exists())
				logSize = (int)lf.length();

			// The filter keeps the app's own tag at info level and every other tag at warning or
			// above.
			process = Runtime.getRuntime().exec("logcat -v time TimeStarterLog:I *:W");
			BufferedReader b = new BufferedReader(new InputStreamReader(process.getInputStream()));
			logStream = new FileOutputStream(lf, true);

			String s;
			while((s=b.readLine()) != null) {
				synchronized(lock) {
					// stopLogging clears the fields under this same lock, so a line read after a
					// stop is dropped and the loop ends.
					if(!isLogging())
						break;
					writeLine(s);
					writeLine("\n");

					logStream.flush();
					// logSize is reset to the real file length here, replacing the count kept by
					// writeLine.
					logSize = (int)lf.length();

					// rotate: the current log becomes the second file and a new one is started
					if(logSize > 64 * 1024) {

						logStream.close();

						// The older file is deleted first so the current one can be renamed onto
						// its name, and a fresh empty current file is then opened.
						lf = new File(getFilesDir(), logFileNames[1]);
						if(lf.exists())
							lf.delete();
						new File(getFilesDir(), logFileNames[0]).renameTo(lf);

						lf = new File(getFilesDir(), logFileNames[0]);
						logStream = new FileOutputStream(lf, true);
					}
				}
			}

			b.close();
			synchronized(lock) {
				// After a stop, stopLogging has already closed the stream, so the stream is closed
				// here only when logcat's output ended on its own.
				if(isLogging()) {
					logStream.close();
				}
			}
		}
		catch(Exception e) {
			Log.i("TimeStarterLog", "logging problem  - " + e);
		}

		if(process != null)
			process.destroy();
	}
	
	public static void copyLogs(File dir, OutputStream out) {
		
		try {
			byte[] buffer = new byte[64 * 1024];
			
			int len;
			// Walks the names backwards so the rotated older file is written before the current
			// one and the output stays in time order. Missing files are skipped.
			for(int i=logFileNames.length - 1; i>=0; --i) {
				File lf = new File(dir, logFileNames[i]);
				if(!lf.exists())
					continue;
				
        		FileInputStream in = new FileInputStream(lf); 
        		while((len=in.read(buffer)) >= 0) {
        			out.write(buffer, 0, len);
        		}
        		in.close();				
			}
		}
		catch(Throwable t) {
			// Any failure, checked ones included, reaches the caller unchecked.
			throw sneakyThrow(t);
		}
	}
	
	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private void writeLine(String s) throws IOException {
		
		final byte[] bb = s.getBytes();
		
		logStream.write(bb);
		logSize += bb.length;
	}
	
	private boolean isLogging() {
		// Logging counts as active only while both a stream and a thread are set, and stopLogging
		// clears both.
		return logStream != null && loggerThread != null;
	}
	
	private void stopLogging() {
		
		Log.i("TimeStarterLog", "stopping logger");
		
		synchronized(lock) {
			if(logStream != null) {
				try {
					logStream.close();
				}
				catch(Exception ignored) {
				}
			}
			logStream = null;
			loggerThread = null;
		}
		// Called after the lock is released.
		stopSelf();
	}
	
	private Object lock = new Object();
	private FileOutputStream logStream;
	private int logSize;
	private Thread loggerThread;
    private Runnable loggerTask = new LogRunnable(this);
    
	private static final String[] logFileNames = {
		"logcat1.txt",
		"logcat2.txt"
	}; 
}
