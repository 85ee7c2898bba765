package app.listener;

/**
 * A listener that a ListenerSlot holds.
 */
public interface SlotListener {
}
