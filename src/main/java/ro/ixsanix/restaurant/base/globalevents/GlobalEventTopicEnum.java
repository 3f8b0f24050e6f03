/*
 * Has a single topic, ORDER, matching the topic text that RestLogic writes into global_events.
 */
package ro.ixsanix.restaurant.base.globalevents;

public enum GlobalEventTopicEnum
{
    ORDER
}
