// Stands in for androidx.room.util.TableInfo (a = Column, b_2 = ForeignKey, d_2 = Index; a(db, name)
// reads a table). TableInfo compares classes in equals, so what is read comes back in these classes.
package e.t.m;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class b extends TableInfo {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public b(String name, Map<String, ? extends Column> columns, Set<? extends ForeignKey> foreignKeys,
             Set<? extends Index> indices) {
        super(name, (Map) columns, (Set) foreignKeys, (Set) indices);
    }

    public static b a(SupportSQLiteDatabase db, String tableName) {
        TableInfo read = TableInfo.read(db, tableName);
        Map<String, a> columns = new HashMap<>();
        for (Column c : read.columns.values()) {
            columns.put(c.name, new a(c.name, c.type, c.notNull, c.primaryKeyPosition));
        }
        Set<b_2> foreignKeys = new HashSet<>();
        for (ForeignKey k : read.foreignKeys) {
            foreignKeys.add(new b_2(k.referenceTable, k.onDelete, k.onUpdate, k.columnNames, k.referenceColumnNames));
        }
        Set<d_2> indices = null;
        if (read.indices != null) {
            indices = new HashSet<>();
            for (Index i : read.indices) {
                indices.add(new d_2(i.name, i.unique, i.columns));
            }
        }
        return new b(read.name, columns, foreignKeys, indices);
    }

    public static class a extends Column {
        public a(String name, String type, boolean notNull, int primaryKeyPosition) {
            super(name, type, notNull, primaryKeyPosition);
        }
    }

    public static class b_2 extends ForeignKey {
        public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                   List<String> referenceColumnNames) {
            super(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }
    }

    public static class d_2 extends Index {
        public d_2(String name, boolean unique, List<String> columns) {
            super(name, unique, columns);
        }
    }
}
