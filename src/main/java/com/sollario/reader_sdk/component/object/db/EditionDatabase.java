/*
 * Defines the Room database that holds DownloadEntry rows at schema version 5, with one static
 * instance built by create or initDb and returned by getInstance, so initDb has to run before
 * getInstance returns anything but null. Opening an older file runs the registered migrations in
 * order, from 1→2 up to 4→5, each one rebuilding the DownloadEntry table or rewriting its stored
 * text.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.db.dao.EditionDao;

/**
 * exportSchema is false, so Room writes no schema JSON at build time; when DownloadEntry's columns
 * change, the version has to be raised together with a new Migration added in create.
 */
@Database(entities = {DownloadEntry.class}, version = 5, exportSchema = false)
public abstract class EditionDatabase extends RoomDatabase {

    private static final String DB_NAME = "editionDatabase.db";

    private static volatile EditionDatabase instance;

    public abstract EditionDao editionDao();

    // Builds a new database object on every call and replaces the static instance; initDb calls it
    // only when no instance exists yet.
    public static EditionDatabase create(final Context context){

        RoomDatabase.Builder<EditionDatabase> dbBuilder = Room.databaseBuilder(
                context,
                EditionDatabase.class,
                DB_NAME)
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);

        // TRUNCATE journal mode uses a rollback journal that is cut to zero length on commit,
        // instead of write-ahead logging.
        dbBuilder.setJournalMode(JournalMode.TRUNCATE);
        instance = dbBuilder.build();
        return instance;

    }

    // Returns null until create or initDb has run.
    static synchronized EditionDatabase getInstance() {
        return instance;
    }

    public static EditionDatabase initDb(Context context) {
        if(instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * To perform migration from the table from v1 to v2, we create a new Table, then move data to it, rename old/new and drop old
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The table is rebuilt only when it has exactly three columns; otherwise the step does
            // nothing.
            Cursor c = database.query("SELECT * FROM DownloadEntry");
            if(c != null && c.getColumnCount() == 3) {
                database.execSQL("BEGIN TRANSACTION;");
                database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEntry_new` (`editionGuid` TEXT NOT NULL, `state` TEXT, `timestamp` INTEGER NOT NULL, `options` TEXT, `zipLocation` TEXT, PRIMARY KEY(`editionGuid`))");
                // SELECT * feeds the three old columns by position into editionGuid, state and
                // timestamp, and options and zipLocation start as null.
                database.execSQL("INSERT INTO DownloadEntry_new (editionGuid, state, timestamp) SELECT * FROM `DownloadEntry`");
                // Renaming the old table aside first frees the DownloadEntry name for the new
                // table before the old one is dropped.
                database.execSQL("ALTER TABLE `DownloadEntry` RENAME TO `DownloadEntry_old`");
                database.execSQL("ALTER TABLE `DownloadEntry_new` RENAME TO `DownloadEntry`");
                database.execSQL("DROP TABLE IF EXISTS `DownloadEntry_old`");
                database.execSQL("COMMIT;");
            }
        }
    };

    /**
     * To perform migration from the table from v2 to v3, we create a new Table, then move data to it, rename old/new and drop old
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEntry_new` (`editionGuid` TEXT NOT NULL, `state` TEXT, `timestamp` INTEGER NOT NULL, `options` TEXT, `zipLocation` TEXT, PRIMARY KEY(`editionGuid`))");
            // Copies by position with SELECT *, so the version-2 table must have these five
            // columns in this order; a different column count makes the INSERT fail.
            database.execSQL("INSERT INTO `DownloadEntry_new` SELECT * FROM `DownloadEntry`");
            database.execSQL("ALTER TABLE `DownloadEntry` RENAME TO `DownloadEntry_old`");
            database.execSQL("ALTER TABLE `DownloadEntry_new` RENAME TO `DownloadEntry`");
            database.execSQL("DROP TABLE IF EXISTS `DownloadEntry_old`");
            database.execSQL("COMMIT;");
        }
    };

    /**
     * Replaces the stored SUCCESS download state with COMPLETED
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");
            // state holds JSON text, so both the match and the new value include the double quotes
            // around the name; rows with other states are left as they are.
            database.execSQL("UPDATE `DownloadEntry` SET state='\"COMPLETED\"' WHERE state='\"SUCCESS\"' ");
            database.execSQL("COMMIT;");

        }
    };

    /**
     * Rewrites stored options that reference the PSPopupsReader class name to PSPopupReader
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                Cursor passwordsTable = database.query("SELECT * FROM DownloadEntry");
                // A null cursor or an empty table skips the whole step.
                if (passwordsTable != null && passwordsTable.getCount() > 0) {
                    database.execSQL("BEGIN TRANSACTION;");
                    int optionsIndex = passwordsTable.getColumnIndex("options");
                    int editionGuidIndex = passwordsTable.getColumnIndex("editionGuid");
                    while (passwordsTable.moveToNext()) {
                        // getString returns null for a null options column; such rows have nothing
                        // to rewrite and are skipped.
                        if (passwordsTable.isNull(optionsIndex)) {
                            continue;
                        }
                        // Bound arguments carry the rewritten text and the key. replace changes
                        // every occurrence of the old class name in a row's options, and the row
                        // is matched back by editionGuid.
                        database.execSQL("UPDATE `DownloadEntry` SET options=? WHERE editionGuid=?",
                                new Object[]{passwordsTable.getString(optionsIndex).replace("com.sollario.reader_sdk.fragment.reader.PSPopupsReader","com.sollario.reader_sdk.fragment.reader.PSPopupReader"),
                                        passwordsTable.getString(editionGuidIndex)});
                    }
                    database.execSQL("COMMIT;");
                }
            } catch (Throwable e) {
                // Failures are printed and not rethrown, so Room still records the database as
                // version 5.
                e.printStackTrace();
            }


        }
    };

}
