// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper (package-private there): an
// android SQLiteOpenHelper (d) whose calls reach the callback with the database wrapped as a.
package e.v.a.f;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class b implements e.v.a.c {
    public final SQLiteOpenHelper d;
    private a wrapped;

    public b(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
        d = new SQLiteOpenHelper(context, name, null, callback.version, db -> callback.onCorruption(wrap(db))) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                callback.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    /** One wrapper per android database, so Room sees the same object on every call. */
    private synchronized a wrap(SQLiteDatabase db) {
        if (wrapped == null || wrapped.b != db) {
            wrapped = new a(db);
        }
        return wrapped;
    }

    @Override
    public String getDatabaseName() {
        return d.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        d.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return wrap(d.getWritableDatabase());
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return wrap(d.getReadableDatabase());
    }

    @Override
    public void close() {
        d.close();
    }
}
