// Stands in for androidx.room.InvalidationTracker; l is its list of trigger kinds.
package e.t;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;

public class f_2 extends InvalidationTracker {
    public static final String[] l = {"UPDATE", "DELETE", "INSERT"};

    public f_2(RoomDatabase database, Map<String, String> shadowTablesMap,
               Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
