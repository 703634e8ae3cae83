package app.select;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Opens the helper of a database described by its configuration: context, name, callback and
 * whether it lives in the no-backup directory.
 */
public interface DatabaseHelperFactory {

    SupportSQLiteOpenHelper createOpenHelper(CheckedChipTracker configuration);
}
