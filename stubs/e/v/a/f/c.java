// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory (final there): makes b.
package e.v.a.f;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class c implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new b(configuration.context, configuration.name, configuration.callback);
    }
}
