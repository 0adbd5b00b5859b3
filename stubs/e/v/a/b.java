// Stands in for androidx.sqlite.db.SupportSQLiteDatabase under the short name the generated data layer uses.
package e.v.a;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface b extends SupportSQLiteDatabase {
}
