package com.alnolor.dao;

import android.content.Context;

import app.database.BaseDao;
import app.database.Dao;
import app.database.FileItemDao;
import app.database.MediaDao;

import e.t.f_2;
import e.t.h_2;
import e.t.i_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares the DownloadMedia and FileItem tables, and builds each DAO lazily, once per instance.
 */
public final class AppDB_Impl extends AppDB {
    /**
     * Volatile is what makes the unlocked fast path in the accessors see a fully built DAO.
     */
    public volatile BaseDao downloadMediaDao;
    public volatile Dao fileItemDao;

    @Override
    public f_2 e() {
        Object trackerState = f_2.l;
        // These names must match the tables created and checked in the open callback below.
        String[] tableNames = {"DownloadMedia", "FileItem"};
        HashMap<String, String> shadowTables = new HashMap<>();
        Map<String, Set<String>> viewTables = Collections.emptyMap();
        return new f_2(this, shadowTables, viewTables, tableNames);
    }

    @Override
    public e.v.a.c f(e.t.a configuration) {
        i_2 _openCallback = new i_2(configuration, new i_2.a(1) {
            // IF NOT EXISTS lets this run against a file that already has the tables. The hash
            // written to room_master_table must stay equal to the first hash passed to i_2 below.
            @Override
            public void a(e.v.a.b db) {
                ((e.v.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `DownloadMedia` (`nodeList` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `imgUrl` TEXT, `videoUrl` TEXT, `vidLocalPath` TEXT, `desc` TEXT, `imgLocalPath` TEXT, `tags` TEXT, `isImage` INTEGER NOT NULL)");
                ((e.v.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `FileItem` (`reasonMessage` TEXT, `fileSize` INTEGER NOT NULL, `time` INTEGER NOT NULL, `token` TEXT NOT NULL, `percent` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `status` INTEGER NOT NULL, `reason` INTEGER NOT NULL, `localUri` TEXT, `localFilePath` TEXT, `description` TEXT, `lastTimeModified` INTEGER NOT NULL, `mediaType` TEXT, `title` TEXT, `uri` TEXT, PRIMARY KEY(`token`))");
                ((e.v.a.f.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((e.v.a.f.a) db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"88ff21f09e6d046d05108007f68fd558\")");
            }

            // Drops both tables, so every stored row is lost.
            @Override
            public void b(e.v.a.b db) {
                ((e.v.a.f.a) db).b.execSQL("DROP TABLE IF EXISTS `DownloadMedia`");
                ((e.v.a.f.a) db).b.execSQL("DROP TABLE IF EXISTS `FileItem`");
            }

            // This only checks the callback list and throws NullPointerException at the first null
            // entry.
            @Override
            public void c(e.v.a.b db) {
                List<h_2.b> list = AppDB_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // A registered callback must not be null.
                        if ((h_2.b) AppDB_Impl.this.g.get(i) == null) throw null;
                    }
                }
            }

            @Override
            public void d(e.v.a.b db) {
                // The handle is stored before i(db) runs, and a_4 holds it from here on.
                AppDB_Impl.this.a_4 = db;
                AppDB_Impl.this.i(db);
                List<h_2.b> list = AppDB_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // A registered callback must not be null.
                        if ((h_2.b) AppDB_Impl.this.g.get(i) == null) throw null;
                    }
                }
            }


            // Checks every column's name, type, NOT NULL flag and primary-key position against the
            // real table. Any difference throws IllegalStateException, so a model change needs a
            // matching schema change. For example, a fourth argument of 1 marks the key column
            // (id, token) and 0 marks the rest.
            @Override
            public void g(e.v.a.b db) {
                // Capacity 10 matches the ten DownloadMedia columns.
                HashMap<String, e.t.m.b.a> hashMap = new HashMap<>(10);
                hashMap.put("nodeList", new e.t.m.b.a("nodeList", "TEXT", false, 0));
                hashMap.put("id", new e.t.m.b.a("id", "INTEGER", true, 1));
                hashMap.put("url", new e.t.m.b.a("url", "TEXT", false, 0));
                hashMap.put("imgUrl", new e.t.m.b.a("imgUrl", "TEXT", false, 0));
                hashMap.put("videoUrl", new e.t.m.b.a("videoUrl", "TEXT", false, 0));
                hashMap.put("vidLocalPath", new e.t.m.b.a("vidLocalPath", "TEXT", false, 0));
                hashMap.put("desc", new e.t.m.b.a("desc", "TEXT", false, 0));
                hashMap.put("imgLocalPath", new e.t.m.b.a("imgLocalPath", "TEXT", false, 0));
                hashMap.put("tags", new e.t.m.b.a("tags", "TEXT", false, 0));
                hashMap.put("isImage", new e.t.m.b.a("isImage", "INTEGER", true, 0));
                e.t.m.b downloadMediaExpected = new e.t.m.b("DownloadMedia", hashMap, new HashSet<e.t.m.b.b_2>(0), new HashSet<e.t.m.b.d_2>(0));
                e.t.m.b downloadMediaFound = e.t.m.b.a(db, "DownloadMedia");
                if (!downloadMediaExpected.equals(downloadMediaFound)) {
                    throw new IllegalStateException("Migration didn't properly handle DownloadMedia(com.alnolor.models.DownloadMedia).\n Expected:\n" + downloadMediaExpected + "\n Found:\n" + downloadMediaFound);
                }
                // Capacity 17 matches the seventeen FileItem columns.
                HashMap<String, e.t.m.b.a> hashMap2 = new HashMap<>(17);
                hashMap2.put("reasonMessage", new e.t.m.b.a("reasonMessage", "TEXT", false, 0));
                hashMap2.put("fileSize", new e.t.m.b.a("fileSize", "INTEGER", true, 0));
                hashMap2.put("time", new e.t.m.b.a("time", "INTEGER", true, 0));
                hashMap2.put("token", new e.t.m.b.a("token", "TEXT", true, 1));
                hashMap2.put("percent", new e.t.m.b.a("percent", "INTEGER", true, 0));
                hashMap2.put("downloadId", new e.t.m.b.a("downloadId", "INTEGER", true, 0));
                hashMap2.put("downloadedBytes", new e.t.m.b.a("downloadedBytes", "INTEGER", true, 0));
                hashMap2.put("totalBytes", new e.t.m.b.a("totalBytes", "INTEGER", true, 0));
                hashMap2.put("status", new e.t.m.b.a("status", "INTEGER", true, 0));
                hashMap2.put("reason", new e.t.m.b.a("reason", "INTEGER", true, 0));
                hashMap2.put("localUri", new e.t.m.b.a("localUri", "TEXT", false, 0));
                hashMap2.put("localFilePath", new e.t.m.b.a("localFilePath", "TEXT", false, 0));
                hashMap2.put("description", new e.t.m.b.a("description", "TEXT", false, 0));
                hashMap2.put("lastTimeModified", new e.t.m.b.a("lastTimeModified", "INTEGER", true, 0));
                hashMap2.put("mediaType", new e.t.m.b.a("mediaType", "TEXT", false, 0));
                hashMap2.put("title", new e.t.m.b.a("title", "TEXT", false, 0));
                hashMap2.put("uri", new e.t.m.b.a("uri", "TEXT", false, 0));
                e.t.m.b fileItemExpected = new e.t.m.b("FileItem", hashMap2, new HashSet<e.t.m.b.b_2>(0), new HashSet<e.t.m.b.d_2>(0));
                e.t.m.b fileItemFound = e.t.m.b.a(db, "FileItem");
                if (!fileItemExpected.equals(fileItemFound)) {
                    throw new IllegalStateException("Migration didn't properly handle FileItem(com.alnolor.downloadmanager.models.FileItem).\n Expected:\n" + fileItemExpected + "\n Found:\n" + fileItemFound);
                }
            }
        }, "88ff21f09e6d046d05108007f68fd558", "3e7b426b4a01569de514cbdc36c29ba7");
        // A null context throws IllegalArgumentException, while a null configuration.a ends in a
        // NullPointerException.
        Context context = configuration.b;
        String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else if (((e.v.a.f.c) configuration.a) != null) {
            return new e.v.a.f.b(context, name, _openCallback);
        } else {
            throw null;
        }
    }

    @Override
    public Dao fileItemDao() {
        Dao dao;
        if (this.fileItemDao != null) {
            return this.fileItemDao;
        }
        synchronized (this) {
            if (this.fileItemDao == null) {
                this.fileItemDao = new MediaDao(this);
            }
            dao = this.fileItemDao;
        }
        return dao;
    }

    @Override
    public BaseDao downloadMediaDao() {
        BaseDao baseDao;
        if (this.downloadMediaDao != null) {
            return this.downloadMediaDao;
        }
        synchronized (this) {
            if (this.downloadMediaDao == null) {
                this.downloadMediaDao = new FileItemDao(this);
            }
            baseDao = this.downloadMediaDao;
        }
        return baseDao;
    }
}
