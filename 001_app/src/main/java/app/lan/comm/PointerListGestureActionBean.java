/*
 * Holds one GestureAction per pointer index, 0 to 9, in a map. Each starts with the same default
 * arguments and its own empty Path. Equality and hash follow the map's contents, and toString
 * prints the map.
 */
package app.lan.comm;

import android.graphics.Path;

import app.support.StringBuilders;

import java.util.HashMap;
import java.util.Objects;

public final class PointerListGestureActionBean {
    public HashMap<Integer, GestureAction> gestureActionBeanList;

    /**
     * With bit 0 of i set, hashMap is ignored and a new map of capacity 10 is used. With bit 0
     * clear, hashMap must be non-null and is filled in place.
     */
    public PointerListGestureActionBean(HashMap hashMap, int i) {
        HashMap<Integer, GestureAction> list;
        if ((i & 1) != 0) {
            list = new HashMap<>(10);
        } else {
            list = hashMap;
        }
        gestureActionBeanList = list;
        // Keys 0 to 9 are always replaced, so a passed map loses what it held under them while
        // other keys stay.
        list.put(0, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(1, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(2, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(3, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(4, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(5, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(6, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(7, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(8, new GestureAction(50L, 0L, false, new Path()));
        gestureActionBeanList.put(9, new GestureAction(50L, 0L, false, new Path()));
    }

    public PointerListGestureActionBean() {
        // Passes 1, so the null map is never used.
        this(null, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PointerListGestureActionBean)) {
            return false;
        }
        PointerListGestureActionBean other = (PointerListGestureActionBean) o;
        if (!Objects.equals(this.gestureActionBeanList, other.gestureActionBeanList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.gestureActionBeanList.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilders.newBuilder("PointerListGestureActionBean(gestureActionBeanList=").append(this.gestureActionBeanList).append(')').toString();
    }
}
