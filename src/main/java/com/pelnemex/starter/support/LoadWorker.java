/*
 * Spins on its own thread reading System.nanoTime and records each gap between consecutive
 * readings longer than threshold as time the core spent elsewhere. Each gap's length and end time
 * go into a 5000-entry ring buffer. getLoad turns the gap time inside a recent window into a
 * percentage. pause stops the spin and parks the thread in wait until resume notifies it.
 */
package com.pelnemex.starter.support;

import ru.rallerel.util.SimpleLogger;

/**
 * Класс нагрузочного агента, который предназначен для оценки занятости ядра ЦП 
 * по числу фактов нарушения допустимого времени выполнения цикла.
 */
class LoadWorker implements Runnable {
	private static final int threshold;
	private int       head;
	private int       count;
	private long[]  samples   = new long[5000];	//наносекунды
	private long[]  timestamps = new long[samples.length];//время в нс
	long            load;
	private volatile boolean running;
	private boolean exited;
	private String  threadName;

	static{
		if(SimpleLogger.ANDROID_LOG_AVAILABLE){
			threshold = 50*1000;//нс
		}else{
			threshold = 50*1000;//нс
		}
	}
	
	@Override
	public void run() {
		long secondLocal = System.nanoTime();
		threadName = Thread.currentThread().getName();
		while(!exited){
			if(running){
				while(running && !exited ){
					long first = System.nanoTime();
					long delta = first - secondLocal;
					if(delta > threshold){
						addSample(first, delta);
					}
					secondLocal = first;
				}
				Thread.yield();
			}else{
				synchronized(this) {
					try{
						// Checking running under the lock catches a resume that ran before this
						// block. resume sets running first and notifies under the same lock, so no
						// wakeup is lost.
						if(!running)
							wait();
					}catch(InterruptedException ie){
					}
					//после возобновления работы избегаем начального захвата
					//периода ожидания
					secondLocal = System.nanoTime();
				}
			}
		}
	}

	public void resume(){
		if(exited)
			throw new IllegalStateException("Exited");
		this.running = true;
		synchronized (this) {
			notify();
		}
	}
	
	public void pause(){
		this.running = false;
	}
	
	
	private synchronized void addSample(long timestamp, long delta){
		// Once the buffer is full, index equals head, so the oldest entry is overwritten and head
		// advances, wrapping to 0 when it reaches 5000.
		int index = (head + count)%samples.length;
		samples[index] = delta;
		timestamps[index] = timestamp;
		if(count<samples.length){
			count++;
		}else{
			head++;
			if(head ==count)
				head = 0;
		}
	}
	
	final synchronized int getLoad(long interval){
		long busy = 0;
		long now = System.nanoTime();
		long rectangleDelta;
		int lastIndex = (head + count - 1)%samples.length;
		
		for(int i=lastIndex; ; i--){
			if(i == -1)
				i=samples.length-1;
			
			if((rectangleDelta = now - timestamps[i]) > interval){
				return computeLoad(interval, busy, i);
			}else{
				// end is the age of the gap's start, so a gap straddling the window counts only
				// its inside part: with a 1 s window, a 0.2 s gap ending 0.9 s ago adds 0.2 - 0.1
				// = 0.1 s.
				long end = rectangleDelta + samples[i];
				busy += samples[i];
				if(end > interval){
					busy = busy - (end - interval);
					return computeLoad(interval, busy, i);
				}else if( i == head){
					//reached the oldest sample 
					return computeLoad(interval, busy, count-1);
				}
			}
		}
	}
	
	private int computeLoad(long interval, long busy, int index){
		if(interval>1000*1000000L /*наносекунд*/){
			int lastIndex = (head + count - 1)%samples.length;
			if(index < lastIndex)
				load = lastIndex-index;
			else
				load = lastIndex+(samples.length - index);
		}
		// For example, busy 100 ms over a 1 s window gives 10.
		return (int)((busy * 100)/interval);
	}
}
