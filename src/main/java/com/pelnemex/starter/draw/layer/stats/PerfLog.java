/*
 * Keeps two fixed-size ring buffers shared across threads under the PerfLog.class lock: the last
 * 10 error texts and the last 30 per-frame entries. addDataSource opens a new entry keyed by its
 * event time. Every other add or mark method looks that entry up by exact time and fills one slot.
 * If the entry was never opened or has been overwritten, the call does nothing. getEntries and
 * getLogs copy each buffer oldest first, and exportDebugFile writes both to a text file and
 * reports the outcome with a toast.
 */
package com.pelnemex.starter.draw.layer.stats;

import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.support.CpuLoadMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import ru.rallerel.model.PropertyType;
import ru.rallerel.util.SimpleLogger;
import ru.rallerel.ui.UiUtils;

@SuppressWarnings({"UnusedDeclaration"})
public class PerfLog {
    // Ring of error texts: logStart is the slot of the oldest message and logCount is how many are
    // held, up to 10.
    private static final String[] logMessages = new String[10];
    private static int logCount, logStart;
    // Ring of frame entries: entryStart is the slot of the oldest entry and entryCount is how many
    // are held, up to 30.
    private static final PerfLog[] entries = new PerfLog[30];
    private static int entryCount, entryStart;

    // Wall-clock milliseconds set by markRedrawStart and markRedrawFinish. The lookup key is
    // dataSource.time, not these.
    public long startedAt, finishedAt;
    public DataSourceEvent dataSource;
    public UpdateStartEvent updateStart;
    public CombinedEvent combined;
    public RedrawStartEvent redrawStart;
    public ChangeStatus changeStatus;
    public boolean wrongRedraw;
    public RedrawFinishEvent redrawFinish;
    public AddImageEvent addImage;
    public Layout layout;

    // Only this method creates entries, so it must be called for a frame time before any other
    // method can record anything for that time.
    public static void addDataSource(long time, PropertyType source, int updatePeriod, int queueSize, UpdateMode mode, int modeCode) {
        PerfLog entry = new PerfLog();
        synchronized (PerfLog.class) {
            // Next free slot is oldest plus count, wrapped. When the ring is full with entryStart
            // 5, index is 35 - 30 = 5, which overwrites the oldest entry; entryStart then moves on
            // to 6.
            int index = entryStart + entryCount;
            if (index >= entries.length)
                index -= entries.length;
            entries[index] = entry;
            if (entryCount < entries.length)
                entryCount++;
            else {
                entryStart++;
                if (entryStart == entries.length)
                    entryStart = 0;
            }
            // Set inside the same lock as the slot store. findEntry, which also locks
            // PerfLog.class, reads dataSource.time on every stored entry, so it must not see an
            // entry without it.
            entry.dataSource = new DataSourceEvent(time, source, updatePeriod, queueSize, mode, modeCode);
        }
    }

    // Lookup is by exact time; a missing entry makes this a no-op.
    public static void addUpdateStart(long time, int layerCount, int positionOnly) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.updateStart = new UpdateStartEvent(time, layerCount, positionOnly);
    }

    public static void addCombined(long time, long otherTime) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.combined = new CombinedEvent(time, otherTime);
    }

    public synchronized static void addRedrawStart(long time, int fieldUpdateMicros) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.redrawStart = new RedrawStartEvent(time, fieldUpdateMicros);
    }

    public synchronized static void setChangeStatus(long time, ChangeStatus changeStatus) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.changeStatus = changeStatus;
    }

    // Static synchronized methods hold the PerfLog.class lock for both the lookup and the list
    // append. If addRedrawStart has not run for this time, the timing is dropped.
    public synchronized static void addFieldDrawTiming(long time, String field, int core, int avgDrawMicros) {
        PerfLog entry = findEntry(time);
        if (entry != null && entry.redrawStart != null)
            entry.redrawStart.fieldDrawTimings.add(new FieldDrawTiming(field, core, avgDrawMicros));
    }

    public synchronized static void addLayerDraw(long time, String property, int core) {
        PerfLog entry = findEntry(time);
        if (entry != null && entry.redrawStart != null)
            entry.redrawStart.layerDraws.add(new LayerDraw(property, core));
    }

    public synchronized static void addFieldUpdate(long time, String field, int core) {
        PerfLog entry = findEntry(time);
        if (entry != null && entry.redrawStart != null)
            entry.redrawStart.fieldUpdates.add(new FieldUpdate(field, core));
    }

    public static void addRedrawFinish(long time, int redrawTime) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.redrawFinish = new RedrawFinishEvent(time, redrawTime);
    }

    // Shown as the line "wrongRedrawFinish" in the exported file.
    public static void markWrongRedraw(long time) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.wrongRedraw = true;
    }

    public static void addAddImage(long time, int bufferSize, int delta) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.addImage = new AddImageEvent(time, bufferSize, delta);
    }

    // Records the current wall-clock time, not the time argument; the argument only selects the
    // entry.
    public static void markRedrawStart(long time) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.startedAt = System.currentTimeMillis();
    }

    public static void markRedrawFinish(long time) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.finishedAt = System.currentTimeMillis();
    }

    public static void addLayout(long time, int contentWidth, int contentHeight) {
        PerfLog entry = findEntry(time);
        if (entry != null)
            entry.layout = new Layout(contentWidth, contentHeight);
    }

    // Scans linearly and returns the first stored entry whose dataSource.time equals time. When
    // the ring is full every slot is scanned, since order does not matter for a match. Before
    // that, entries fill slots 0 to entryCount - 1, because entryStart stays 0 until the ring is
    // full. With duplicate times, the lowest slot wins, not necessarily the newest.
    private synchronized static PerfLog findEntry(long time) {
        if (entryCount == entries.length) {
            for (int i = 0; i < entries.length; i++) {
                PerfLog entry = entries[i];
                if (entry.dataSource.time == time)
                    return entry;
            }
        } else
            for (int i = 0; i < entryCount; i++) {
                PerfLog entry = entries[i];
                if (entry.dataSource.time == time)
                    return entry;
            }
        return null;
    }

    // Builds one text of the message plus the stack trace, or the word "null" when x is null, and
    // also sends it to the Android log when that is available. It stores the text in the ring,
    // replacing the oldest once 10 are held.
    public static void logError(String text, Exception x) {
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        out.println(text);
        if (x != null) {
            x.printStackTrace(out);
            if (SimpleLogger.ANDROID_LOG_AVAILABLE)
                Log.e("TimeStarterLog", text, x);
        }
        else
            out.println("null");
        out.close();
        synchronized (PerfLog.class) {
            int index = logStart + logCount;
            if (index >= logMessages.length)
                index -= logMessages.length;
            logMessages[index] = writer.getBuffer().toString();
            if (logCount < logMessages.length)
                logCount++;
            else {
                logStart++;
                if (logStart == logMessages.length)
                    logStart = 0;
            }
        }
    }

    // Returns entries oldest first. When full with entryStart 7, the result is slots 7 to 29
    // followed by 0 to 6.
    public synchronized static PerfLog[] getEntries() {
        PerfLog[] result = new PerfLog[entryCount];
        int i = 0;
        if (entryCount == entries.length) {
            for (int j = entryStart; j < entries.length; j++) {
                result[i] = entries[j];
                i++;
            }
            for (int j = 0; j < entryStart; j++) {
                result[i] = entries[j];
                i++;
            }
        }
        else {
            for (int j = 0; j < entryCount; j++) {
                result[i] = entries[j];
                i++;
            }
        }
        return result;
    }

    // Same oldest-first copy as getEntries, applied to the error texts.
    public synchronized static String[] getLogs() {
        String[] result = new String[logCount];
        int i = 0;
        if (logCount == logMessages.length) {
            for (int j = logStart; j < logMessages.length; j++) {
                result[i] = logMessages[j];
                i++;
            }
            for (int j = 0; j < logStart; j++) {
                result[i] = logMessages[j];
                i++;
            }
        }
        else {
            for (int j = 0; j < logCount; j++) {
                result[i] = logMessages[j];
                i++;
            }
        }
        return result;
    }

    // Writes the logs first, then each entry's events; an event that was never recorded is
    // appended as "null" by StringBuilder.
    public static void exportDebugFile() {
        StringBuilder s = new StringBuilder();
        String[] logs = getLogs();
        for (int i = 0; i < logs.length; i++)
            s.append(logs[i]).append('\n');
        PerfLog[] entries = getEntries();
        // One counter per core, reused for each entry and zeroed before counting. Each update's
        // core value must be below countCores(), or indexing throws
        // ArrayIndexOutOfBoundsException.
        int[] cores = new int[CpuLoadMonitor.countCores()];
        for (int i = 0; i < entries.length; i++) {
            PerfLog entry = entries[i];
            s.append('\n');
            s.append(entry.dataSource).append('\n');
            s.append(entry.updateStart).append('\n');
            s.append(entry.combined).append('\n');
            s.append(entry.redrawStart).append('\n');
            if (entry.redrawStart != null) {
                for (int j = 0; j < entry.redrawStart.fieldDrawTimings.size(); j++)
                    s.append("\t" + entry.redrawStart.fieldDrawTimings.get(j)).append('\n');
                for (int j = 0; j < entry.redrawStart.layerDraws.size(); j++)
                    s.append("\t" + entry.redrawStart.layerDraws.get(j)).append('\n');
                for (int j = 0; j < cores.length; j++)
                    cores[j] = 0;
                // число обновлений полей по ядрам
                for (int j = 0; j < entry.redrawStart.fieldUpdates.size(); j++) {
                    FieldUpdate update = (FieldUpdate)entry.redrawStart.fieldUpdates.get(j);
                    cores[update.core]++;
                }
                // Prints the counts on one tab-indented line separated by commas; for example,
                // counts 3, 0 and 2 give "\t3, 0, 2".
                for (int j = 0; j < cores.length; j++)
                    if (j > 0)
                        s.append(", ").append(cores[j]);
                    else
                        s.append('\t').append(cores[j]);
                s.append('\n');
            }
            if (entry.changeStatus != null)
                s.append(entry.changeStatus).append('\n');
            if (entry.wrongRedraw)
                s.append("wrongRedrawFinish").append('\n');
            s.append(entry.redrawFinish).append('\n');
            s.append(entry.addImage).append('\n');
            s.append(entry.layout).append('\n');
            s.append(StatsEvent.formatTime(entry.startedAt)).append('\n');
            s.append(StatsEvent.formatTime(entry.finishedAt)).append('\n');
        }
        File file = new File("/sdcard/debug.txt");
        try {
            // OutputStreamWriter without a charset uses the platform default encoding. An
            // IOException shows an error toast and returns before the success toast.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(s.toString());
            writer.close();
        }
        catch (IOException x) {
            UiUtils.showToast("Export problem - " + x, Application.instance);
            return;
        }
        UiUtils.showToast("Exported to " + file, Application.instance);
    }
}
