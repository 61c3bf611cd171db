/*
 * Schedules the figures of the current Sequence over two pools of worker threads, each sized to
 * the core count: layer threads render each figure as a LayerTask, and combine threads draw
 * figures onto per-thread slot bitmaps. Figures are split into contiguous runs, one per combine
 * queue, and each queue draws its run in order onto its own slot. When every queue has reached its
 * last slot, the slots are stacked into one frame for the ImageMonitor. Requests queue as
 * CombineBatch objects and only the head batch runs, with finishTask starting the next. A
 * generation counter makes tasks from an abandoned pass count for nothing.
 */
package com.pelnemex.starter.draw.layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelnemex.starter.graphics.ImageLoader;
import com.pelnemex.starter.graphics.ImageRenderer;
import com.pelnemex.starter.graphics.PositionedSize;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.support.CpuLoadMonitor;
import ru.rallerel.scene.model.Figure;
import ru.rallerel.scene.model.SceneElement;
import ru.rallerel.scene.model.Sequence;
import ru.rallerel.util.SimpleLogger;
import ru.rallerel.util.WorkerThread;

public class ImageCombiner {
	private static final SimpleLogger log = new SimpleLogger(true, "TimeStarterLog");

	private static final Comparator costOrder = new CostComparator();
	private final int processorCount = CpuLoadMonitor.countCores();

	private Sequence currentSequence;
	/**
	 * Maps keyFor(figure, index) to that figure's LayerState; rebuilt whenever setSequence
	 * installs a sequence.
	 */
	private Map pending = new HashMap();

	/**
	 * Bumped by each restartThreads; finishTask ignores a CombineTask carrying an older value.
	 */
	private int generation;
	/**
	 * First combine queue redrawn in the current pass; queues before it keep their slot bitmaps
	 * from the previous pass.
	 */
	private int startThread;

	private WorkerThread[] combineThreads = new WorkerThread[processorCount];
	private WorkerThread[] layerThreads = new WorkerThread[processorCount];
	/**
	 * Layer tasks still waiting or running, per layer thread; their summed cost drives the load
	 * balancing in runBatch.
	 */
	private List[] layerQueues = new List[layerThreads.length];
	/**
	 * Per combine thread, a contiguous run of figures in sequence order, fixed by setSequence.
	 */
	private List[] combineQueues = new List[combineThreads.length];
	/**
	 * Per combine thread, the bitmap its queue draws into; these are stacked in queue order to
	 * build each frame.
	 */
	private Object[] slotData = new Object[combineThreads.length];
	/**
	 * Per combine thread, the queue position of the last finished task: -1 at the start of a pass,
	 * Integer.MAX_VALUE while idle, where slotIndex + 1 overflows so prepareTask rejects every
	 * task.
	 */
	private int[] slotIndex = new int[combineThreads.length];

	private ImageRenderer pool;
	private Size compositor;
	private ImageLoader encoder;
	private ImageMonitor monitor;

	/**
	 * Pending batches; index 0 is the pass now running, and later ones wait for finishTask.
	 */
	private List batches = new ArrayList();
	/**
	 * When set, figures whose state FigureRenderer reports as enabled count as not combinable and
	 * get marked dirty.
	 */
	private boolean reprocess;

	public ImageCombiner(ImageMonitor monitor, ImageRenderer pool, Size compositor, ImageLoader encoder) {
		this.monitor = monitor;
		this.pool = pool;
		this.compositor = compositor;
		this.encoder = encoder;

		for (int i = 0; i < combineThreads.length; i++) {
			slotIndex[i] = Integer.MAX_VALUE;
			combineThreads[i] = new WorkerThread("Combining thread" + i, new SimpleLogger(false));
			combineThreads[i].setPriority(Thread.MIN_PRIORITY + 1);
			combineQueues[i] = new ArrayList();
		}
		
		for (int i = 0; i < layerThreads.length; i++) {
			layerThreads[i] = new WorkerThread("Layer thread" + i, new SimpleLogger(false));
			layerThreads[i].setPriority(Thread.MIN_PRIORITY + 1);
			layerQueues[i] = new ArrayList();
		}
	}

	/**
	 * Nulling layerThreads is the disposal flag checked by submit, setSequence, setReprocess and
	 * the task callbacks.
	 */
	public synchronized void dispose() {
		if (combineThreads != null) {
			for (int i = 0; i < combineThreads.length; i++) {
				combineThreads[i].clearTasks();
				combineThreads[i].stopWorking();
				combineQueues[i].clear();
			}
		}

		if (layerThreads != null) {
			for (int i = 0; i < layerThreads.length; i++) {
				layerThreads[i].clearTasks();
				layerThreads[i].stopWorking();
				layerQueues[i].clear();
			}
		}
		combineThreads = null; combineQueues = null;
		layerThreads = null; layerQueues = null;
		batches = null; slotData = null;
		pool = null; monitor = null;
		currentSequence = null;
		encoder = null;
		pending = null;
	}
		
	/**
	 * Adds a batch for the requested figures; it runs at once only if no other batch is in
	 * progress, otherwise finishTask starts it later.
	 */
	public void submit(List items, long time, LayerCallback callback) {
		// Make sure the class is not disposed
		if (layerThreads == null)
			return;

		CombineBatch batch = buildBatch(items, time, callback);
		if (batch != null) {
			runBatch(batch, time);
		}
	}

	/**
	 * Figures outside the sequence or without state are skipped, non-combinable ones are only
	 * marked dirty, and a dirty one that is combinable again is re-rendered even if its request
	 * says done. firstLayer becomes the lowest combinable index, or stays Integer.MAX_VALUE if
	 * there is none.
	 */
	private synchronized CombineBatch buildBatch(List items, long time, LayerCallback callback) {
		List pendingBatch = new ArrayList();
		int firstLayer = Integer.MAX_VALUE;
		
		for (int i = 0; i < items.size(); i++) {
			CombineRequest cr = (CombineRequest) items.get(i);
			int index = indexOf(cr.item);
			if (index < 0)
				continue;

			LayerState ls = (LayerState) pending.get(keyFor(cr.item, index));
			if (ls == null)
				continue;
			else if (!isCombinable((SceneElement) cr.item))
				ls.dirty = true;
			else {
				if (firstLayer > index)
					firstLayer = index;

				if (ls.dirty) {
					cr.done = false;
					ls.dirty = false;
				}

				if (!cr.done)
					pendingBatch.add(ls);
			}
		}

		CombineBatch batch = new CombineBatch(time, firstLayer, pendingBatch, callback);
		batches.add(batch);
		// Returns the batch only when it is alone in the queue, meaning no pass is running.
		return batches.size() > 1 ? null : batch;
	}
	
	/**
	 * Requires a current sequence, because getScale reads it; each culled batch is replaced by the
	 * new head together with its own timestamp.
	 */
	private void runBatch(CombineBatch batch, long time) {
		// Cull more old batches
		while (batch.callback != null && !batch.callback.shouldDraw(time)) {
			synchronized (this) {
				batches.remove(batch);
				if (batches.size() > 0) {
					batch = (CombineBatch) batches.get(0);
					time = batch.time;
				}
				else
					return;
			}
		}
		
		// Sort layers by processing cost
		Collections.sort(batch.items, costOrder);

		float layerScale = getScale();
		int[] totalCosts = new int[layerQueues.length];
		int highestThread = -1;
		int highestCost = 0;
		synchronized (this) {
			PositionedSize settings = FigureRenderer.computeCenteredBounds(currentSequence, compositor);
			// Leaves highestCost at the largest queued total and highestThread at its queue, or -1
			// when every queue is empty.
			for (int i = 0; i < layerQueues.length; i++) {
				int totalCost = 0;
				for (int j = 0; j < layerQueues[i].size(); j++)
					totalCost += ((LayerTask) layerQueues[i].get(j)).layer.cost;

				totalCosts[i] = totalCost;
				if (highestCost < totalCost)
					highestThread = i;
				else
					totalCost = highestCost;

				highestCost = totalCost;
			}
			
			for (int i = 0; i < batch.items.size(); i++) {
				LayerState ls = (LayerState) batch.items.get(i);
				int index = indexOf(ls.item);
				LayerTask layer = new LayerTask(ls, index, time, layerScale, compositor, settings, this, pool, encoder);

				// Find the queue which is least overlapping
				int smallestKey = Integer.MAX_VALUE;
				int smallest = 0;
				// Picks the queue, other than the busiest, whose total after adding this layer
				// comes closest to the busiest; e.g. totals 5, 2, 0 with a layer of cost 3 give
				// differences 0 and 2, so queue 1 wins. If every queue is skipped, queue 0 is
				// used.
				for (int j = 0; j < totalCosts.length; j++) {
					int diff;
					if (j == highestThread || (diff = Math.abs(highestCost - (totalCosts[j] + ls.cost))) >= smallestKey)
						continue;

					smallest = j;
					smallestKey = diff;
				}

				totalCosts[smallest] += ls.cost;
				if (totalCosts[smallest] > highestCost) {
					highestCost = totalCosts[smallest];
					highestThread = smallest;
				}

				// Marked busy before queuing so a CombineTask that picks it up waits for its
				// render.
				layer.idle = false;
				layerQueues[smallest].add(layer);
				layerThreads[smallest].addTask(layer);

				if (SimpleLogger.ANDROID_LOG_AVAILABLE)
					PerfLog.addFieldDrawTiming(time, ls.item.name, smallest, ls.cost);
			}
			
			// No slot has finished in the new pass, so each queue's next task must be position 0.
			for (int i = 0; i < combineThreads.length; i++)
				slotIndex[i] = -1;

			restartThreads(batch.firstLayer, time);
		}
	}

	/**
	 * The generation bump makes finishTask ignore tasks from the old pass, and startThread counts
	 * the queues lying wholly before index; e.g. queue sizes 3, 3, 2, 2 and index 4 give
	 * startThread 1.
	 */
	private void restartThreads(int index, long time) {
		generation++;
		startThread = 0;

		for (int i = 0; i < combineThreads.length; i++) {
			combineThreads[i].clearTasks();
			if (index >= combineQueues[i].size())
				startThread++;

			index -= combineQueues[i].size();
		}

		// Clamped so that an index past the end still restarts the last non-empty queue.
		if (startThread >= combineThreads.length)
			startThread = combineThreads.length - 1;
		// Backs off empty trailing queues so startThread names a queue that has work, when any
		// does.
		while (startThread > 0 && combineQueues[startThread].size() == 0)
			startThread--;
		
		// Earlier slots keep last pass's drawing and are reused when the frame is stacked.
		for (int i = startThread; i < combineThreads.length; i++)
			if (combineQueues[i].size() > 0)
				slotData[i] = pool.createBitmap(compositor);
			else
				slotData[i] = null;
		
		// Queues are filled from the front, so the first empty one ends the run.
		for (int i = startThread; i < combineThreads.length; i++) {
			if (combineQueues[i].size() == 0)
				break;

			CombineTask task = (CombineTask) combineQueues[i].get(0);
			task.buffer = slotData[i];
			// Cleared so prepareTask attaches the LayerTask queued for this pass.
			task.layer = null;
			combineThreads[i].addTask(task);
			
			if (SimpleLogger.ANDROID_LOG_AVAILABLE)
				PerfLog.addFieldUpdate(time, task.item.name, i);
		}
	}
	
	/**
	 * Admits a task only if it is still queued and is the next slot of its queue, returning the
	 * generation to carry into finishTask, or -1 to skip. A dirty layer is not drawn: its slot is
	 * finished at once so the queue moves on. Otherwise the figure's LayerTask, if still queued,
	 * is attached for run to wait on.
	 */
	protected int prepareTask(CombineTask task) {
		boolean dirty = false;
		synchronized (this) {
			if (layerThreads == null)
				return -1;
			
			int index = indexOf(task.item);
			LayerState ls = (LayerState) pending.get(keyFor(task.item, index));
			int thread = findThread(task);
			if (thread < 0)
				return -1;
			
			int slot = findSlot(task, thread);
			if (index < 0 || slotIndex[thread] + 1 != slot)
				return -1;
			
			task.layer = null;
			dirty = ls.dirty;
			
			if (!dirty) {
				search:
				for (int i = 0; i < layerQueues.length; i++) {
					for (int j = 0; j < layerQueues[i].size(); j++)
						if (((LayerTask) layerQueues[i].get(j)).layer.item == task.item) {
							task.layer = (LayerTask) layerQueues[i].get(j);
							break search;
						}
				}
			}
		}
		
		if (dirty) {
			finishTask(task, generation);
			return -1;
		}
		return generation;
	}

	/**
	 * Records the slot as done. If the queue has more tasks, the next starts on the same slot
	 * bitmap, so one queue draws its figures in order. After a queue's last task, the frame is
	 * built only when every queue from startThread has finished its last slot; the last thread to
	 * finish stacks all slots, pops the head batch and, outside the lock, delivers the frame and
	 * runs the next batch.
	 */
	protected void finishTask(CombineTask task, int gen) {
		CombineBatch batch = null, next = null;
		Object result = null;
		synchronized (this) {
			// Make sure we havent been shut off
			if (layerThreads == null)
				return;

			int index = indexOf(task.item);
			int thread = findThread(task);
			if (thread < 0)
				return;

			int slot = findSlot(task, thread);
			if (slot < 0)
				return;
			
			if (gen != generation)
				return;

			slotIndex[thread] = slot;
			int next_slot = slotIndex[thread] + 1;

			if (next_slot >= combineQueues[thread].size()) {
				for (int i = startThread; i < combineQueues.length; i++)
					if (slotIndex[i] != combineQueues[i].size() - 1)
						return;

				result = pool.createBitmap(compositor);
				Object compositor = pool.createCanvas(result);

				// Later queues hold later figures, so they are drawn over earlier ones.
				for (int i = 0; i < combineQueues.length; i++) {
					if (combineQueues[i].size() > 0)
						pool.drawImage(compositor, slotData[i], 0.f, 0.f);
				}

				batch = (CombineBatch) batches.remove(0);
				if (batches.size() > 0)
					next = (CombineBatch) batches.get(0);
			}
			else {
				CombineTask pending = (CombineTask) combineQueues[thread].get(next_slot);
				pending.buffer = slotData[thread];
				combineThreads[thread].addTask(pending);

				if (SimpleLogger.ANDROID_LOG_AVAILABLE)
					PerfLog.addFieldUpdate(((CombineBatch) batches.get(0)).time, pending.item.name, thread);
			}
		}

		if (result != null) {
			monitor.addFrame(result, batch.time);
			if (batch.callback != null)
				batch.callback.onFrame(batch.time);

			if (next != null)
				runBatch(next, next.time);
		}
	}

	/**
	 * time must come from System.nanoTime since it is subtracted from it; dividing by 1000 gives
	 * microseconds, and the filtered value replaces the raw one once the filter reports filled.
	 * Removing the LayerTask from its queue drops its cost from runBatch's balancing and hides it
	 * from prepareTask.
	 */
	protected synchronized void onLayerDone(LayerTask layer, long time) {
		if (layerThreads == null)
			return;

		LayerState state = (LayerState) pending.get(keyOf(layer.layer.item));
		if (state == null)
			return;

		long cost = (System.nanoTime() - time) / 1000;
		int filteredCost = (int) state.timing.filter(0, cost);
		
		if (state.timing.filled)
			state.cost = filteredCost;
		else
			state.cost = (int) cost;

		state.renderCount++;
		search:
		for (int k = 0; k < combineQueues.length; k++) {
			for (int j = 0; j < combineQueues[k].size(); j++) {
				CombineTask task = ((CombineTask) combineQueues[k].get(j));
				if (task.item == layer.layer.item) {
					task.result = layer.result;
					task.layer = null;
					// Cleared so the rendered result has a single holder, the CombineTask.
					layer.result = null;

					break search;
				}
			}
		}
		
		search:
		for (int k = 0; k < layerQueues.length; k++) {
			for (int j = 0; j < layerQueues[k].size(); j++)
				if (layerQueues[k].get(j) == layer) {
					layerQueues[k].remove(j);
					break search;
				}
		}
		
		if (SimpleLogger.ANDROID_LOG_AVAILABLE)
			PerfLog.addLayerDraw(layer.timestamp, layer.layer.item.name, (int) cost);
	}

	public Size getCompositor() {
		return compositor;
	}

	public void setCompositor(Size compositor) {
		this.compositor = compositor;
	}
	
	public boolean getReprocess() {
		return reprocess;
	}

	/**
	 * The flag changes isCombinable, so every figure is resubmitted with done false and no
	 * callback, even if the value is unchanged.
	 */
	public void setReprocess(boolean value) {
		if (layerThreads == null)
			return;

		reprocess = value;

		if (currentSequence != null && currentSequence.figures.size() > 0) {
			List requests = new ArrayList();
			for (int i = 0; i < currentSequence.figures.size(); i++) {
				requests.add(new CombineRequest((Figure) currentSequence.figures.get(i), false));
			}

			submit(requests, System.currentTimeMillis(), null);
		}
	}

	public Sequence getCurrentSequence() {
		return currentSequence;
	}

	/**
	 * Unless force is set, passing the current sequence again does nothing. Otherwise all queued
	 * work, batches and buffered frames are discarded, each layer task is finished before its
	 * queue is cleared, and every figure gets a new LayerState and a CombineTask.
	 */
	public void setSequence(Sequence sequence, boolean force) {
		if (layerThreads == null)
			return;

		long timestamp = System.currentTimeMillis();
		CombineBatch batch = null;
		synchronized (this) {
			if (!force && currentSequence == sequence)
				return;

			currentSequence = sequence;
			pending.clear();

			// Clear previous queue
			monitor.reset(false);

			for (int i = 0; i < combineThreads.length; i++) {
				combineThreads[i].clearTasks();
				combineQueues[i].clear();
				slotIndex[i] = Integer.MAX_VALUE;
			}
			batches.clear();

			for (int i = 0; i < layerThreads.length; i++) {
				layerThreads[i].clearTasks();

				for (int j = 0; j < layerQueues[i].size(); j++)
					((LayerTask) layerQueues[i].get(j)).finish();
				
				layerQueues[i].clear();
			}

			if (sequence != null && sequence.figures.size() > 0) {
				List items = new ArrayList();
				float layerScale = getScale();
				PositionedSize settings = FigureRenderer.computeCenteredBounds(currentSequence, compositor);

				// Splits figures into runs of perm, the first extra queues taking one more; e.g.
				// 10 figures on 4 queues give runs of 3, 3, 2, 2, and fewer figures than queues
				// give one each.
				int perm = sequence.figures.size() / combineThreads.length;
				int extra = perm == 1 ? sequence.figures.size() - combineThreads.length : sequence.figures.size() % combineThreads.length;
				int offset = 0, boost = perm;
				for (int i = 0; i < sequence.figures.size(); i++) {
					Figure el = (Figure) sequence.figures.get(i);

					LayerState info = new LayerState(el);
					pending.put(keyFor(el, i), info);

					combineQueues[offset].add(new CombineTask(el, i, layerScale, settings, this, pool));
					items.add(new CombineRequest(el, false));
					
					perm--;
					if (perm <= 0) {
						// The first queues take one extra item each while extras remain
						if (perm == 0 && extra > 0)
							extra--;
						else {
							offset++;
							perm = boost;
						}
					}
				}

				batch = buildBatch(items, timestamp, null);
			}
		}

		if (batch != null)
			runBatch(batch, timestamp);
	}
	
	/**
	 * Returns the combine queue holding this exact task, or -1 if no queue holds it.
	 */
	private synchronized int findThread(CombineTask item) {
		for (int i = 0; i < combineQueues.length; i++)
			for (int j = 0; j < combineQueues[i].size(); j++)
				if (item == combineQueues[i].get(j))
					return i;
		
		return -1;
	}
	
	private synchronized int findSlot(CombineTask item, int thread) {
		for (int i = 0; i < combineQueues[thread].size(); i++)
			if (item == combineQueues[thread].get(i))
				return i;
		
		return -1;
	}
	
	/**
	 * Combinable means reprocessing is off or the figure's state is not enabled, and both resolved
	 * bounds dimensions are positive.
	 */
	private boolean isCombinable(SceneElement item) {
		return item instanceof Figure &&
			(!reprocess || !FigureRenderer.isEnabled(((Figure) item).state)) &&
			FigureRenderer.resolveLength(((Figure) item).bounds.height, 1) > 0 &&
			FigureRenderer.resolveLength(((Figure) item).bounds.width, 1) > 0;
	}
	
	/**
	 * A figure outside the sequence yields a key keyFor never produces, so no state matches.
	 */
	private String keyOf(Figure item) {
		int index = indexOf(item);
		return index > -1 ? keyFor(item, index) : "";
	}
	
	/**
	 * Matches by identity, so an equal but distinct figure object counts as absent.
	 */
	private int indexOf(Figure item) {
		if (currentSequence == null)
		    return -1;
		
		for (int i = 0; i < currentSequence.figures.size(); i++)
			if (item == currentSequence.figures.get(i))
				return i;

		return -1;
	}

	/**
	 * Name followed by index: a figure named road at index 3 gives road3, and a null name becomes
	 * the text null.
	 */
	private String keyFor(Figure item, int offset) {
		return new StringBuilder(item.name == null ? "null" : item.name).append(offset).toString();
	}
	
	/**
	 * Uses 1 when the sequence has no display; the sequence itself must be non-null.
	 */
	private float getScale() {
		return currentSequence.display != null ? currentSequence.display.scale : 1.f;
	}
}
