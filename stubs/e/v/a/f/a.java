// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteDatabase (package-private there): the
// SupportSQLiteDatabase over the android SQLiteDatabase held in b.
package e.v.a.f;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class a implements e.v.a.b {
    private static final String[] CONFLICT = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};
    public final SQLiteDatabase b;

    public a(SQLiteDatabase b) {
        this.b = b;
    }

    @Override
    public e_2 compileStatement(String sql) {
        return new e_2(b.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        b.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        b.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        b.beginTransactionWithListener(listener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        b.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        b.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        b.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return b.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return b.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return b.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return b.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return b.getVersion();
    }

    @Override
    public void setVersion(int version) {
        b.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return b.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return b.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return b.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        b.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String sql) {
        return query(new SimpleSQLiteQuery(sql));
    }

    @Override
    public Cursor query(String sql, Object[] bindArgs) {
        return query(new SimpleSQLiteQuery(sql, bindArgs));
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        return query(query, null);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        // The query binds its own arguments to the compiled program.
        return b.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(new d(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), new String[0], null, cancellationSignal);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        return b.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        e_2 stmt = compileStatement("DELETE FROM " + table + (TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause));
        SimpleSQLiteQuery.bind(stmt, whereArgs);
        return stmt.executeUpdateDelete();
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(CONFLICT[conflictAlgorithm]).append(table).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            sql.append(args.isEmpty() ? "" : ",").append(column).append("=?");
            args.add(values.get(column));
        }
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (whereArgs != null) {
            args.addAll(Arrays.asList(whereArgs));
        }
        e_2 stmt = compileStatement(sql.toString());
        SimpleSQLiteQuery.bind(stmt, args.toArray());
        return stmt.executeUpdateDelete();
    }

    @Override
    public void execSQL(String sql) {
        b.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        b.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return b.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return b.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return b.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return b.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        b.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        b.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        b.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return b.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        b.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return b.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return b.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return b.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        b.close();
    }
}
