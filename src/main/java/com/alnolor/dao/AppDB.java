package com.alnolor.dao;

import app.database.BaseDao;
import app.database.Dao;
import app.database.FileItemDao;
import app.database.MediaDao;

import androidx.room.RoomDatabase;

public abstract class AppDB extends RoomDatabase {
    /**
     * Both DAO accessors hand back one shared instance for each database object.
     */
    public abstract Dao fileItemDao();
    public abstract BaseDao downloadMediaDao();

    // The names the callers ask for: fileItemDao() builds the MediaDao, downloadMediaDao() the FileItemDao.
    public MediaDao mediaDao() { return (MediaDao) fileItemDao(); }
    public MediaDao dao() { return mediaDao(); }
    public FileItemDao downloadDao() { return (FileItemDao) downloadMediaDao(); }
    public BaseDao createDao() { return downloadMediaDao(); }
}
