/*
 * Mutable record of one pointer's stroke within a gesture: its path, its start offset from the
 * start of the gesture, its length in milliseconds, and whether it takes part. GestureManager
 * rewrites these fields in place as touch packets arrive. GestureDispatchRunnable turns each valid
 * record into a stroke for dispatch. Equality, hashing and the text form all use the same four
 * fields.
 */
package app.lan.comm;

import android.graphics.Path;

import java.util.Objects;

public final class GestureAction {
    public long duration;
    public Path path;
    public long startTime;
    public boolean valid;

    public GestureAction(long duration, long startTime, boolean valid, Path path) {
        this.duration = duration;
        this.startTime = startTime;
        this.valid = valid;
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GestureAction)) {
            return false;
        }
        GestureAction gestureAction = (GestureAction) obj;
        if (duration != gestureAction.duration || startTime != gestureAction.startTime || valid != gestureAction.valid || !Objects.equals(path, gestureAction.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiplier of 31 in the order duration, startTime, valid
        // (1 or 0), path. Every field is mutable, so an instance's hash changes whenever its
        // stroke is edited.
        int hashCode = Long.valueOf(duration).hashCode() * 31;
        int hashCode2 = (Long.valueOf(startTime).hashCode() + hashCode) * 31;
        boolean isValid = this.valid;
        return this.path.hashCode() + ((hashCode2 + (isValid ? 1 : 0)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GestureActionBean(duration=");
        builder.append(this.duration);
        builder.append(", startTime=");
        builder.append(this.startTime);
        builder.append(", isValid=");
        builder.append(this.valid);
        builder.append(", path=");
        builder.append(this.path);
        builder.append(')');
        return builder.toString();
    }
}
