package com.alnolor.dao;

import app.database.BaseDao;
import app.database.Dao;

import e.t.h_2;

public abstract class AppDB extends h_2 {
    /**
     * Both DAO accessors hand back one shared instance for each database object.
     */
    public abstract Dao fileItemDao();
    public abstract BaseDao downloadMediaDao();
}
