/*
 * Clicks an accessibility node, or failing that its nearest clickable ancestor, by walking up
 * through getParent() recursively.
 */
package app.core.util;

import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityClickUtil {
    public static final boolean performClick(AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo != null) {
            if (nodeInfo.isClickable()) {
                // Returns true as soon as the action is issued, whatever performAction reports.
                nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                return true;
            }

            // Each parent fetched here is recycled after the recursive call returns. The node
            // passed in is left to the caller. The result is false for null input or when no
            // ancestor is clickable.
            AccessibilityNodeInfo parent = nodeInfo.getParent();
            if (parent != null) {
                boolean result = performClick(parent);
                parent.recycle();
                return result;
            }
        }

        return false;
    }
}
