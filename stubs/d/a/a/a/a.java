// Stands in for androidx.room.Room.databaseBuilder under the short name DatabaseHolder calls (t).
package d.a.a.a;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import e.t.h_2;

public class a {
    public static h_2.a t(Context context, Class<? extends RoomDatabase> klass, String name) {
        return new h_2.a(Room.databaseBuilder(context, klass, name));
    }
}
