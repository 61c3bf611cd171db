package com.pelnemex.starter.support;

import android.os.Build;

import ru.rallerel.util.SimpleLogger;

import java.io.File;

/*
 * Монитор загруженности процессора. Вычисляет загруженность процессора пользовательскими 
 * потоками за заданный интервал и в среднем. Реализация основана на подсчете интервалов
 * задержки в цикле, превышающих допустимое отклонение. Множество интервалов хранится 
 * в кольцевом буфере и позже используется для оценки занятости ЦП.
 */
public class CpuLoadMonitor {

	private LoadWorker[] workers;

	/**
	 * Returns the mean of each worker's last stored sample count over a window longer than one
	 * second, not a percentage.
	 */
	public int getAverageLoad(){
		int average = 0;
		for(int i=0; i<workers.length; i++){
			average += workers[i].load;
		}
		return average/workers.length;
	}
	
	public int getLoad1s(){
		// Windows are given in nanoseconds: 1000 ms times 1,000,000.
		return computeLoad(1000 * 1000000L);
	}

	public int getLoad10s(){
		return computeLoad(10000 * 1000000L);
	}
	
	private int computeLoad(long interval){
		int average = 0;
		for(int i=0; i<workers.length; i++){
			average += workers[i].getLoad(interval);
		}
		return average/workers.length;
	}

	
	/**
	 * Resumes load monitoring
	 */
	public void resumeWorkers(){
		for(int i=0; i<workers.length; i++){
			workers[i].resume();
		}
	}
	
	/**
	 * Pauses load monitoring 
	 */
	public void pauseWorkers(){
		for(int i=0; i<workers.length; i++){
			workers[i].pause();
		}
	}
	
	
	/**
	 * Getting instance of this class. Calling this method creates workers for 
	 * all detected processors and each of them start working.
	 */
	public static CpuLoadMonitor getInstance(){
		if(instance == null){
			instance = new CpuLoadMonitor();
			int nCores = countCores();

			instance.workers = new LoadWorker[nCores];
			for(int i=0; i<nCores; i++){
				instance.workers[i] = new LoadWorker();
				Thread worker = new Thread(instance.workers[i]);
				worker.setName("LoadWorker"+i);
				worker.setPriority(Thread.MIN_PRIORITY);
				worker.setDaemon(true);
				worker.start();
			}
			return instance;
		}
		return instance;
	}
	
	private static CpuLoadMonitor instance;
	private CpuLoadMonitor(){}
	
	
	/**
	 * Outside Android returns availableProcessors; on Android counts cpuN entries in sysfs, which
	 * include offline cores, and takes the larger of that and the runtime count (API 17+). Never
	 * below 1.
	 */
	public static int countCores() {
		if (!SimpleLogger.ANDROID_LOG_AVAILABLE)
			return Runtime.getRuntime().availableProcessors();

		int nPoss = 0;

		File dir = new File("/sys/devices/system/cpu");
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles may return null if the directory cannot be read.
			for (File file : files) {
				String name = file.getName();
				// "cpu" alone also passes, since it has no trailing characters to check.
				if (name.startsWith("cpu") && isDigitsFrom(name, 3)) {
					nPoss++;
				}
			}
		}

		int nDecl = 0;
		if (Build.VERSION.SDK_INT >= 17) {
			nDecl = Runtime.getRuntime().availableProcessors();
		}

		if (nDecl > nPoss) {
			nPoss = nDecl;
		} else if (nPoss == 0) {
			nPoss = 1;
		}

		return nPoss;
	}

	// true when every character from start to the end is a digit
	private static boolean isDigitsFrom(String name, int start) {
		for (int i = start; i < name.length(); i++) {
			if (!Character.isDigit(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
