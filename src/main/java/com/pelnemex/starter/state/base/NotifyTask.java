/*
 * Runnable posted by ObservableState.setValue that runs one round of listener notification for its
 * owner.
 */
package com.pelnemex.starter.state.base;

class NotifyTask implements Runnable {
    final ObservableState owner;
    NotifyTask(ObservableState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyListeners();
    }
}
