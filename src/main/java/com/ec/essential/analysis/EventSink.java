package com.ec.essential.analysis;

/**
 * Receiver of tracked events, generic over the reference type and the action id type.
 */
public interface EventSink<REF, ET> {

    /**
     * Tracks an event.
     *
     * @param ActionId     event id
     * @param ref          reference object
     * @param category     category of the event
     * @param serialNumber serial number of the event
     */
    void onTrackEvent(ET ActionId, Object ref, String category, long serialNumber);
}
