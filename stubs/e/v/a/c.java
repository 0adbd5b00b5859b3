// Stands in for androidx.sqlite.db.SupportSQLiteOpenHelper under the short name the generated data layer uses.
package e.v.a;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface c extends SupportSQLiteOpenHelper {
}
