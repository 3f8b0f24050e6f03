/*
 * Callback that ObservableObject calls with the event's payload object.
 */
package unnamed;

public interface EventHandler
{
    void handle(Object info);
}
