// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteProgram (package-private there): the
// SupportSQLiteProgram over the android SQLiteProgram held in b.
package e.v.a.f;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

public class d implements SupportSQLiteProgram {
    public final SQLiteProgram b;

    public d(SQLiteProgram b) {
        this.b = b;
    }

    @Override
    public void bindNull(int index) {
        b.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        b.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        b.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        b.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        b.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        b.clearBindings();
    }

    @Override
    public void close() {
        b.close();
    }
}
