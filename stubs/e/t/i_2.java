// Stands in for androidx.room.RoomOpenHelper (a = its Delegate: a createAllTables, b dropAllTables,
// c onCreate, d onOpen, g validateMigration).
package e.t;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class i_2 extends RoomOpenHelper {
    public i_2(e.t.a configuration, a delegate, String identityHash, String legacyHash) {
        super(configuration.d, delegate, identityHash, legacyHash);
    }

    public abstract static class a extends RoomOpenHelper.Delegate {
        public a(int version) {
            super(version);
        }

        public abstract void a(e.v.a.b db);

        public abstract void b(e.v.a.b db);

        public abstract void c(e.v.a.b db);

        public abstract void d(e.v.a.b db);

        public abstract void g(e.v.a.b db);

        @Override
        protected void createAllTables(SupportSQLiteDatabase db) {
            a((e.v.a.b) db);
        }

        @Override
        protected void dropAllTables(SupportSQLiteDatabase db) {
            b((e.v.a.b) db);
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db) {
            c((e.v.a.b) db);
        }

        @Override
        protected void onOpen(SupportSQLiteDatabase db) {
            d((e.v.a.b) db);
        }

        @Override
        protected void validateMigration(SupportSQLiteDatabase db) {
            g((e.v.a.b) db);
        }
    }
}
