// Stands in for androidx.room.RoomSQLiteQuery (wrapped: its constructor is private): g(..) acquire,
// j bindNull, k bindString, l release.
package e.t;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class j_2 implements SupportSQLiteQuery {
    public final RoomSQLiteQuery d;

    public j_2(RoomSQLiteQuery d) {
        this.d = d;
    }

    public static j_2 g(String sql, int argumentCount) {
        return new j_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void j(int index) {
        d.bindNull(index);
    }

    public void k(int index, String value) {
        d.bindString(index, value);
    }

    public void l() {
        d.release();
    }

    @Override
    public String getSql() {
        return d.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        d.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return d.getArgCount();
    }
}
