// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteStatement (package-private there): b holds
// the android SQLiteStatement; a() is executeUpdateDelete.
package e.v.a.f;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public class e_2 extends d implements SupportSQLiteStatement {
    private final SQLiteStatement statement;

    public e_2(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    public int a() {
        return executeUpdateDelete();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
