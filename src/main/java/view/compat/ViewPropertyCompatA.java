package view.compat;

import androidx.emoji2.text.flatbuffer.Table;

/**
 * Adds nothing to Table; it exists only as a distinct type.
 */
public final class ViewPropertyCompatA extends Table {
}
