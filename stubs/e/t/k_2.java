// Stands in for androidx.room.SharedSQLiteStatement: b() is createQuery, a() acquire, c(..) release.
package e.t;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class k_2 extends SharedSQLiteStatement {
    public k_2(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }

    public e.v.a.f.e_2 a() {
        return (e.v.a.f.e_2) acquire();
    }

    public void c(e.v.a.f.e_2 stmt) {
        release(stmt);
    }
}
