package app.database;

import android.content.Context;

import com.alnolor.dao.AppDB;

import e.t.h_2;

public class DatabaseHolder {
    public static DatabaseHolder instance;
    public AppDB database;

    public static synchronized DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHolder(context);
        }
        return instance;
    }

    public DatabaseHolder(Context context) {
        h_2.a builder = d.a.a.a.a.t(context, AppDB.class, "y2mate");
        builder.g = true;
        database = (AppDB) builder.a();
    }
}
