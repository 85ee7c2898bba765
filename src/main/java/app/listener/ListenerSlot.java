/*
 * Holds one SlotListener reference with an id and public state flags; this class never reads the
 * flags itself.
 */
package app.listener;

import android.support.v4.util.DebugUtils;

public final class ListenerSlot {

    public int id;
    public SlotListener listener;
    public boolean registered;
    public boolean enabled;
    public boolean paused;
    public boolean closed;
    public boolean debug;

    /**
     * Clears the listener only when l is the very instance held; otherwise it throws and the field
     * stays unchanged.
     */
    public final void unregister(SlotListener l) {
        if (listener == null) {
            throw new IllegalStateException("No listener register");
        }
        if (listener != l) {
            throw new IllegalArgumentException("Attempting to unregister the wrong listener");
        }
        listener = null;
    }

    @Override public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        DebugUtils.buildShortClassTag(this, sb);
        sb.append(" id=").append(id).append("}");
        return sb.toString();
    }
}
