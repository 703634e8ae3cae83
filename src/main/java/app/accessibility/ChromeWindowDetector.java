package app.accessibility;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// * Chrome Window Detector
// * Tracks browser windows (Chrome, Chrome Beta, Chrome Dev) in the accessibility
// * window list to detect duplicate browser windows.
public abstract class ChromeWindowDetector {

    /**
     * Package names are matched exactly against the package of each window's root node.
     */
    public static final HashSet browserPackages = new HashSet();
    public static final HashSet visitedPackages = new HashSet();

    static {
        browserPackages.add("com.android.chrome");
        browserPackages.add("com.chrome.beta");
        browserPackages.add("com.chrome.dev");
    }

    // Checks if the current window list contains multiple browser windows.
    // Returns early (true) if a duplicate browser is found, false if all are unique.
    public static boolean hasDuplicateBrowserWindow(AccessibilityService service) {
        // The static set is reused on every call, so it is cleared first to drop packages left
        // from the previous check.
        HashSet seen = visitedPackages;
        seen.clear();

        List windows = AccessibilityUtils.getWindowList(service);
        Iterator iter = windows.iterator();

        String pkgName;
        while (iter.hasNext()) {
            AccessibilityWindowInfo window = (AccessibilityWindowInfo) iter.next();

            // Only application windows count; system, input method and overlay windows are
            // skipped.
            if (window.getType() != AccessibilityWindowInfo.TYPE_APPLICATION)
                continue;

            AccessibilityNodeInfo root = null;

            // Any failure while reading the root is treated like a window with no root.
            try {
                root = window.getRoot();
            } catch (Throwable ignored) {
                // root stays null
            }

            if (root == null)
                continue;

            pkgName = AccessibilityUtils.getPackageNameOrEmpty(root);
            if (browserPackages.contains(pkgName)) {
                // Only a second window with the same browser package is a duplicate. Two different
                // browser packages do not count.
                if (seen.contains(pkgName))
                    return true;
                seen.add(pkgName);
            }
        }

        // An empty window list also ends here.
        return false;
    }

}
