package view.compat;

import androidx.core.view.J_2;

/**
 * Adds nothing to J_2; it exists only as a distinct type.
 */
public final class ViewPropertyCompatA extends J_2 {
}
