/*
 * Observable state: a changed value triggers onValueChanged and a NotifyTask posted via
 * Application.instance.runOnMainThread, which calls notifyListeners. A pass walks a snapshot of
 * listeners, and a nested call only flags a restart.
 */
package com.pelnemex.starter.state.base;

import android.util.Log;

import com.pelnemex.starter.Application;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.util.CommonUtils;

public class ObservableState extends BaseState {
    // список слушателей
    protected List listeners = new ArrayList();

    // копия слушателей на время оповещения
    private List pendingListeners = new ArrayList();
    private boolean restartRequested;

    private boolean notifyOnSame;
    protected long lastUpdateMillis;

    public ObservableState(StateKey key) {
        super(key);
    }

    public ObservableState(StateKey key, boolean notifyOnSame) {
        super(key);
        this.notifyOnSame = notifyOnSame;
    }

    public void setFromSource(ValueSource valueSource) {
        setValue(valueSource.getValue());
    }

    // установка значений
    public void setValue(Object v) {
        // An unchanged value is ignored, or is rejected with IllegalArgumentException when
        // notifyOnSame is set; nothing is posted either way.
        if (CommonUtils.equalsNullSafe(v, value)) {
            // такое значение уже установлено
            if (notifyOnSame) throw new IllegalArgumentException("The same value must not be updated, " + key);
        } else {
            value = v;
            onValueChanged();
            // нотифицируем всех слушателей
            if (Application.instance != null) Application.instance.runOnMainThread(new NotifyTask(this));
        }
    }

    /**
     * A non-empty snapshot means a pass is running, so the call just sets restartRequested.
     */
    void notifyListeners() {
        // нотифицируем всех слушателей
        if (pendingListeners.size() <= 0) {
            pendingListeners.addAll(listeners);
            for (int i = 0; i < pendingListeners.size(); i++) {
                StateListener l = (StateListener) pendingListeners.get(i);
                // A failing listener is logged, and the others still run.
                try {
                    l.onStateChanged(key);
                } catch (Exception e) {
                    Log.e("TimeStarterLog", "Listener notification problem", e);
                }
                if (restartRequested) {
                    restartRequested = false;
                    // With -1 the loop increment restarts at index 0 of the same snapshot;
                    // listeners added meanwhile wait for the next call.
                    i = -1;
                }
            }
            pendingListeners.clear();
            lastUpdateMillis = System.currentTimeMillis();
        } else {
            restartRequested = true;
        }
    }

    public long getLastUpdateMillis() {
        return lastUpdateMillis;
    }

    /**
     * Hook run synchronously on each accepted change, before notification is posted.
     */
    protected void onValueChanged() {

    }

    @Override
    protected List getListenerList() {
        return listeners;
    }
}
