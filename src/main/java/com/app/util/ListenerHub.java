/*
 * Lazily created singleton that keeps scroll position listeners and passes an int type to each
 * one, in the order they were added. Neither getInstance nor the list is synchronized, so callers
 * need to stay on one thread.
 */
package com.app.util;

import com.elsalix.view.ScrollPositionListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerHub {
    private static ListenerHub instance;
    ArrayList listeners = new ArrayList();

    public static ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    /**
     * Iterates the live list, so a listener that adds or removes listeners during its callback
     * makes the iterator throw ConcurrentModificationException.
     */
    public final void notifyListeners(int type) {
        if (listeners == null) return;
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((ScrollPositionListener) iterator.next()).onPositionChanged(type);
        }
    }

    public final void addListener(ScrollPositionListener listener) {
        // Duplicates are allowed and each copy is notified, while removeListener drops one copy
        // per call.
        listeners.add(listener);
    }

    public final void removeListener(ScrollPositionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
