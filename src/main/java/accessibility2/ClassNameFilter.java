/*
 * Matches a node when its class name contains className, ignoring case;
 * AccessibilityUtils.collectMatchingNodes searches node trees with one shared static instance of
 * this filter.
 */
package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import be.NodeFilter;

/**
 * Фильтр по имени класса для поиска node. 
 */
public final class ClassNameFilter implements NodeFilter {

  /** Имя класса целевой node */
  public String className = null;

  @Override
  public final String getTargetClassName() {
    return className;
  }

  public final boolean matches(AccessibilityNodeInfo node) {
    // An unset className matches no node.
    if (className == null) {
      return false;
    } else {
      CharSequence nodeClassName = node.getClassName();
      return nodeClassName != null
          && AccessibilityUtils.containsIgnoreCase(nodeClassName, className);
    }
  }
}
