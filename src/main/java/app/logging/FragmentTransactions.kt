package app.logging

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the fragment in the container, in place of what it held.
 */
fun FragmentManager.replaceFragment(containerId: Int, fragment: Fragment) {
    beginTransaction().replace(containerId, fragment).commit()
}

/**
 * Removes every fragment the manager holds.
 */
fun FragmentManager.clearFragments() {
    val current = fragments
    if (current.isEmpty()) {
        return
    }
    val transaction = beginTransaction()
    for (fragment in current) {
        transaction.remove(fragment)
    }
    transaction.commit()
}
