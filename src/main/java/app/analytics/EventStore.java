/*
 * Holds analytics events in memory and on disk between sessions. New events go to events, while
 * storedEvents holds those loaded from the private file "EventStore" or returned after a failed
 * upload. drainEvents empties both under the lock, stored ones first, so older events lead the
 * upload. persist merges the two lists and writes them as one serialized list. Tracker calls load
 * in its constructor, before any event can be added.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class EventStore {

    private final Lock lock;
    private final List events;
    private final List storedEvents;

    public EventStore() {
        events = new ArrayList();
        storedEvents = new ArrayList();
        lock = new ReentrantLock();
    }

    final List drainEvents() {
        // The copy and clears happen under the lock, so an add or restore from another thread
        // lands in either this batch or the next, never between addAll and clear.
        List drained = new ArrayList();
        lock.lock();

        try {
            drained.addAll(storedEvents);
            storedEvents.clear();
            drained.addAll(events);
            events.clear();
        } finally {
            lock.unlock();
        }
        return drained;
    }

    final void add(Event event) {
        lock.lock();

        try {
            events.add(event);
        } finally {
            lock.unlock();
        }
    }

    final void load(Context applicationContext) {
        // Without a file, storedEvents stays empty.
        if (applicationContext.getFileStreamPath("EventStore").exists()) {
            try (FileInputStream fileInputStream = applicationContext.openFileInput("EventStore");
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                List storeData = (List) objectInputStream.readObject();
                // A read or class error is only logged and adds nothing, since addAll runs only
                // after readObject succeeds; the file itself is left for persist to overwrite or
                // delete.
                storedEvents.addAll(storeData);
            } catch (IOException e) {
                Log.e("EventStore", "Error while reading persistent store data!", e);
            } catch (ClassNotFoundException e) {
                Log.e("EventStore", "Error while reading persistent store data!", e);
            }
        }
    }

    /**
     * Appends under the lock, as the upload thread calls it while the main thread tracks.
     */
    final void restore(List events) {
        lock.lock();

        try {
            storedEvents.addAll(events);
        } finally {
            lock.unlock();
        }
    }

    final void persist(Context applicationContext) {
        // With both lists empty nothing is written, and an earlier file is deleted so that its
        // events are not loaded again.
        if (!storedEvents.isEmpty() || !events.isEmpty()) {
            FileOutputStream fileOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            lock.lock();
            try {
                // MODE_PRIVATE replaces any earlier file, so the file holds only this snapshot.
                fileOutputStream = applicationContext.openFileOutput("EventStore", Context.MODE_PRIVATE);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // pending events are merged into the stored list before writing it out
                storedEvents.addAll(events);
                // storedEvents is not cleared after writing, so the written events stay queued in
                // memory for the next drain.
                objectOutputStream.writeObject(storedEvents);
                events.clear();
            } catch (FileNotFoundException e) {
                Log.e("EventStore", "Error while persisting event store!", e);
            } catch (IOException e) {
                Log.e("EventStore", "Error while persisting event store!", e);
            } finally {
                lock.unlock();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
        } else {
            applicationContext.deleteFile("EventStore");
        }
    }
}
