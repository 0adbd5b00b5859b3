/*
 * Builds a Room AppDB under a fixed file name and shares it through a lazily created, synchronized
 * static holder.
 */
package app.database;

import android.content.Context;

import com.alnolor.dao.AppDB;

import androidx.room.Room;
import androidx.room.RoomDatabase;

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
        RoomDatabase.Builder<AppDB> builder = Room.databaseBuilder(context, AppDB.class, "y2mate");
        // Lets queries run on the main thread, which Room otherwise rejects at run time.
        builder.allowMainThreadQueries();
        database = builder.build();
    }
}
