// Stands in for androidx.room.EntityDeletionOrUpdateAdapter: b() is createQuery, d(..) bind, e(..) handle.
package e.t;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class b extends EntityDeletionOrUpdateAdapter<Object> {
    public b(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    public abstract void d(e.v.a.f.e_2 stmt, Object entity);

    @Override
    protected String createQuery() {
        return b();
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, Object entity) {
        d((e.v.a.f.e_2) stmt, entity);
    }

    public int e(Object entity) {
        return handle(entity);
    }
}
