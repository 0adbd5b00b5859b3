// Stands in for androidx.room.DatabaseConfiguration: wraps it (d) and shows its open helper factory,
// context and name as a, b, c.
package e.t;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class a {
    public final DatabaseConfiguration d;
    public final SupportSQLiteOpenHelper.Factory a;
    public final Context b;
    public final String c;

    public a(DatabaseConfiguration d) {
        this.d = d;
        this.a = d.sqliteOpenHelperFactory;
        this.b = d.context;
        this.c = d.name;
    }
}
