// Stands in for androidx.room.RoomDatabase (with a = its Builder, b = its Callback): e() is
// createInvalidationTracker, f(..) createOpenHelper, c/l/g begin/mark successful/end a transaction,
// k(..) query, i(..) internalInitInvalidationTracker, g the callbacks, a_4 the open database.
package e.t;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public abstract class h_2 extends RoomDatabase {
    public List<b> g;
    public volatile e.v.a.b a_4;

    public abstract f_2 e();

    public abstract e.v.a.c f(e.t.a configuration);

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return e();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        g = (List) configuration.callbacks;
        return f(new e.t.a(configuration));
    }

    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException("clearAllTables");
    }

    public void i(e.v.a.b db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    public void c() {
        beginTransaction();
    }

    public void l() {
        setTransactionSuccessful();
    }

    public void g() {
        endTransaction();
    }

    public Cursor k(SupportSQLiteQuery query) {
        return query(query);
    }

    /** RoomDatabase.Builder; g allows queries on the main thread, a() builds. */
    public static class a {
        public final RoomDatabase.Builder<?> d;
        public boolean g;

        public a(RoomDatabase.Builder<?> d) {
            this.d = d;
        }

        public RoomDatabase a() {
            if (g) {
                d.allowMainThreadQueries();
            }
            return d.openHelperFactory(new e.v.a.f.c()).build();
        }
    }

    public abstract static class b extends RoomDatabase.Callback {
    }
}
