/*
 * Keeps listeners per integer event code and calls them in registration order when that code is
 * notified.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableObject
{
    private final Map<Integer, List<EventHandler>> listeners = new ConcurrentHashMap<>();

    public void addObjectListener(EventHandler handler, int code)
    {
        // The concurrent map and copy-on-write lists let listeners be added while a notification
        // is looping; that loop sees the list as it was when it began.
        listeners.computeIfAbsent(code, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public void notifyObjectListeners(int code, Object info)
    {
        // A code with no listeners does nothing; an exception from a handler stops the handlers
        // after it.
        for (EventHandler handler : listeners.getOrDefault(code, List.of()))
        {
            handler.handle(info);
        }
    }
}
