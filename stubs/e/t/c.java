// Stands in for androidx.room.EntityInsertionAdapter: b() is createQuery, d(..) bind, e(..) insert.
package e.t;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class c extends EntityInsertionAdapter<Object> {
    public c(RoomDatabase database) {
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

    public void e(Object entity) {
        insert(entity);
    }
}
