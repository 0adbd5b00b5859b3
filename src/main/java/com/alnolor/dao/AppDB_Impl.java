/*
 * Provides the concrete Room database behind AppDB for two tables, DownloadMedia and FileItem.
 * createOpenHelper wraps a delegate in a RoomOpenHelper callback and hands it to the configured
 * factory. That delegate creates the schema with a stored identity hash, drops the two tables, and
 * checks the live tables against the expected column layout. On open, the delegate stores the
 * handle and starts the invalidation tracker, which watches both table names. clearAllTables
 * empties both tables in one transaction, and the two DAO getters each build their instance once,
 * under a lock on the database object.
 */
package com.alnolor.dao;

import android.content.Context;

import app.database.BaseDao;
import app.database.Dao;
import app.database.FileItemDao;
import app.database.MediaDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDB_Impl extends AppDB {
    /**
     * Written only by downloadMediaDao() and holds the FileItemDao it builds. It is volatile so
     * the unlocked null check there sees a fully built object.
     */
    public volatile BaseDao downloadMediaDao;
    /**
     * Written only by fileItemDao() and holds the MediaDao it builds. It is volatile for the same
     * unlocked read.
     */
    public volatile Dao fileItemDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These are the table names whose writes the tracker reports. No shadow or view tables are
        // involved, so both maps stay empty.
        String[] tableNames = {"DownloadMedia", "FileItem"};
        HashMap<String, String> shadowTables = new HashMap<>();
        Map<String, Set<String>> viewTables = Collections.emptyMap();
        return new InvalidationTracker(this, shadowTables, viewTables, tableNames);
    }

    @Override
    public void clearAllTables() {
        // Both DELETEs run in one transaction. If either throws, endTransaction runs without
        // setTransactionSuccessful, so neither table is emptied.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `DownloadMedia`");
            db.execSQL("DELETE FROM `FileItem`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with version 1. The two strings after the delegate are the hashes
        // RoomOpenHelper compares with the one stored in room_master_table.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // IF NOT EXISTS lets this run against a file that already has the tables. The hash
            // written to room_master_table must stay equal to the first hash passed to RoomOpenHelper below.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column names, types and NOT NULL flags here must equal the first expected
                // map in validateMigration. id is the only key, and isImage is the only other NOT
                // NULL column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadMedia` (`nodeList` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `imgUrl` TEXT, `videoUrl` TEXT, `vidLocalPath` TEXT, `desc` TEXT, `imgLocalPath` TEXT, `tags` TEXT, `isImage` INTEGER NOT NULL)");
                // token is the TEXT primary key, so at most one row exists per token. Every
                // INTEGER column is NOT NULL, and every TEXT column except token is nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FileItem` (`reasonMessage` TEXT, `fileSize` INTEGER NOT NULL, `time` INTEGER NOT NULL, `token` TEXT NOT NULL, `percent` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `status` INTEGER NOT NULL, `reason` INTEGER NOT NULL, `localUri` TEXT, `localFilePath` TEXT, `description` TEXT, `lastTimeModified` INTEGER NOT NULL, `mediaType` TEXT, `title` TEXT, `uri` TEXT, PRIMARY KEY(`token`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is fixed at 42, so INSERT OR REPLACE overwrites the stored hash
                // instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"88ff21f09e6d046d05108007f68fd558\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `DownloadMedia`");
                db.execSQL("DROP TABLE IF EXISTS `FileItem`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The loop rereads mCallbacks on each step instead of using list. It calls no
                // method on the callbacks; it only rejects null entries.
                List<RoomDatabase.Callback> list = AppDB_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // A registered callback must not be null.
                        if (AppDB_Impl.this.mCallbacks.get(i) == null) throw null;
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored before the invalidation tracker is set up, and mDatabase holds it from here on.
                AppDB_Impl.this.mDatabase = db;
                AppDB_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = AppDB_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // A registered callback must not be null.
                        if (AppDB_Impl.this.mCallbacks.get(i) == null) throw null;
                    }
                }
            }


            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                // The ten expected DownloadMedia columns give the type, the NOT NULL flag and the
                // primary-key position, which is 1 for id and 0 for every other column. No foreign
                // keys or indexes are expected.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(10);
                hashMap.put("nodeList", new TableInfo.Column("nodeList", "TEXT", false, 0));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
                hashMap.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0));
                hashMap.put("vidLocalPath", new TableInfo.Column("vidLocalPath", "TEXT", false, 0));
                hashMap.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
                hashMap.put("imgLocalPath", new TableInfo.Column("imgLocalPath", "TEXT", false, 0));
                hashMap.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
                hashMap.put("isImage", new TableInfo.Column("isImage", "INTEGER", true, 0));
                TableInfo downloadMediaExpected = new TableInfo("DownloadMedia", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read describes the table as it is in the file. Any difference in a
                // column's name, type, nullability or key position fails equals. For example, a
                // nullable isImage column would raise the exception below.
                TableInfo downloadMediaFound = TableInfo.read(db, "DownloadMedia");
                if (!downloadMediaExpected.equals(downloadMediaFound)) {
                    throw new IllegalStateException("Migration didn't properly handle DownloadMedia(com.alnolor.models.DownloadMedia).\n Expected:\n" + downloadMediaExpected + "\n Found:\n" + downloadMediaFound);
                }
                // The 17 expected FileItem columns have token at key position 1. Every INTEGER
                // column is expected to be NOT NULL.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(17);
                hashMap2.put("reasonMessage", new TableInfo.Column("reasonMessage", "TEXT", false, 0));
                hashMap2.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
                hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                hashMap2.put("token", new TableInfo.Column("token", "TEXT", true, 1));
                hashMap2.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
                hashMap2.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
                hashMap2.put("downloadedBytes", new TableInfo.Column("downloadedBytes", "INTEGER", true, 0));
                hashMap2.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", true, 0));
                hashMap2.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                hashMap2.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0));
                hashMap2.put("localUri", new TableInfo.Column("localUri", "TEXT", false, 0));
                hashMap2.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0));
                hashMap2.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                hashMap2.put("lastTimeModified", new TableInfo.Column("lastTimeModified", "INTEGER", true, 0));
                hashMap2.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0));
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                hashMap2.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
                TableInfo fileItemExpected = new TableInfo("FileItem", hashMap2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo fileItemFound = TableInfo.read(db, "FileItem");
                if (!fileItemExpected.equals(fileItemFound)) {
                    throw new IllegalStateException("Migration didn't properly handle FileItem(com.alnolor.downloadmanager.models.FileItem).\n Expected:\n" + fileItemExpected + "\n Found:\n" + fileItemFound);
                }
            }
        }, "88ff21f09e6d046d05108007f68fd558", "3e7b426b4a01569de514cbdc36c29ba7");
        // A null context throws IllegalArgumentException, while a null open helper factory ends in a
        // NullPointerException.
        Context context = configuration.context;
        // The name is passed to the helper configuration as it is, including null.
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else if (configuration.sqliteOpenHelperFactory != null) {
            // Schema creation, validation and the onOpen handling all run through _openCallback,
            // which the factory's helper invokes when the database is opened.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
        } else {
            throw null;
        }
    }

    @Override
    public Dao fileItemDao() {
        Dao dao;
        // This fast path reads the volatile field without locking once the DAO exists.
        if (this.fileItemDao != null) {
            return this.fileItemDao;
        }
        synchronized (this) {
            // The value is checked again under the lock because another thread may have built the
            // DAO between the first check and entering the block. Without this check, two MediaDao
            // instances could be created.
            if (this.fileItemDao == null) {
                this.fileItemDao = new MediaDao(this);
            }
            // The value is copied while the lock is held, so the return does not read the field
            // again.
            dao = this.fileItemDao;
        }
        return dao;
    }

    @Override
    public BaseDao downloadMediaDao() {
        BaseDao baseDao;
        // The lock-free path is the same as in fileItemDao().
        if (this.downloadMediaDao != null) {
            return this.downloadMediaDao;
        }
        synchronized (this) {
            // This second check keeps a single FileItemDao per database when threads race past the
            // first check.
            if (this.downloadMediaDao == null) {
                this.downloadMediaDao = new FileItemDao(this);
            }
            // The local copy is taken under the lock, as in fileItemDao().
            baseDao = this.downloadMediaDao;
        }
        return baseDao;
    }
}
