/*
 * Room database holding one cached-object table, with a process-wide static reference to the open
 * database. create always builds a fresh database on the named file, registers the two
 * hand-written migrations and TRUNCATE journaling, then overwrites the shared field. initDb builds
 * only while that field is null, and getInstance returns whatever create or initDb last stored.
 * Each migration rebuilds CachedObject by creating a new table, copying rows, swapping names and
 * dropping the old copy.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sollario.reader_sdk.component.object.db.dao.CacheDao;

public abstract class CacheDatabase extends RoomDatabase {

    private final static String DB_NAME = "cacheDatabase.db";
    /**
     * Written by create and initDb and read by getInstance; volatile so a thread sees the database
     * another thread stored.
     */
    private static volatile CacheDatabase instance;

    /**
     * No reuse check here: a second call opens another database object and replaces the shared
     * reference, while earlier callers keep the old one.
     */
    public static CacheDatabase create(Context context) {
        RoomDatabase.Builder<CacheDatabase> builder = Room.databaseBuilder(context,
                CacheDatabase.class, DB_NAME).addMigrations(MIGRATION_1_2, MIGRATION_2_3);
        // In TRUNCATE mode SQLite keeps a rollback journal and truncates it to zero length after
        // each commit instead of deleting it.
        builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE);
        instance = builder.build();
        return instance;
    }

    /**
     * Returns null until create or initDb has run at least once.
     */
    static synchronized CacheDatabase getInstance() {
        return instance;
    }

    /**
     * The context is only used when no database exists yet; later calls return the stored one and
     * ignore their argument.
     */
    public static CacheDatabase initDb(Context context){
        if(instance == null){
            instance = CacheDatabase.create(context);
        }
        return instance;
    }

    public abstract CacheDao cacheDao();

    /**
     * INSERT ... SELECT * copies by column position, so the old table must have exactly these
     * sixteen columns in this order or the copy fails.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");
            // Create the new table

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `CachedObject_new` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            // Copy the data
            database.execSQL(
                    "INSERT INTO `CachedObject_new` SELECT * FROM `CachedObject`");
            // Move the old table aside
            database.execSQL("ALTER TABLE `CachedObject` RENAME TO `CachedObject_old`");
            // Rename new table to old table name
            database.execSQL("ALTER TABLE `CachedObject_new` RENAME TO `CachedObject`");
            // Drop the old table
            database.execSQL("DROP TABLE IF EXISTS `CachedObject_old`");

            database.execSQL("COMMIT;");
        }
    };

    /**
     * Runs the same rebuild statements as MIGRATION_1_2, recreating the table with an unchanged
     * column list.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN TRANSACTION;");
            // Create the new table

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `CachedObject_new` (`etag` TEXT, `serverDate` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, `softTtl` INTEGER NOT NULL, `responseHeaders` TEXT, `allResponseHeaders` TEXT, `dirPath` TEXT, `filename` TEXT, `androidDownloadId` INTEGER NOT NULL DEFAULT -1, `key` TEXT NOT NULL, `type` TEXT, `url` TEXT, `hashedUrl` TEXT, `isFromCache` INTEGER NOT NULL, `isFromZip;` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            // Copy the data
            database.execSQL(
                    "INSERT INTO `CachedObject_new` SELECT * FROM `CachedObject`");
            // Move the old table aside
            database.execSQL("ALTER TABLE `CachedObject` RENAME TO `CachedObject_old`");
            // Rename new table to old table name
            database.execSQL("ALTER TABLE `CachedObject_new` RENAME TO `CachedObject`");
            // Drop the old table
            database.execSQL("DROP TABLE IF EXISTS `CachedObject_old`");

            database.execSQL("COMMIT;");
        }
    };
}
