/*
 * Checks the Room layer against the real "y2mate" database file. Rows go in through the DAOs'
 * generated insertion adapters, and the file is reopened so that Room checks the schema. Reads,
 * updates and deletes are then verified against what was stored. DatabaseHolder's static instance
 * is shared by every helper, so it is closed and cleared after each test and again inside reopen.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.alnolor.dao.AppDB;
import com.alnolor.downloadmanager.models.FileItem;
import com.alnolor.models.DownloadMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Nulling the singleton makes the next getInstance build a fresh AppDB instead of returning
     * the closed one.
     */
    @After
    public void closeHolder() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.instance.database.close();
        }
        DatabaseHolder.instance = null;
    }

    private AppDB db() {
        return DatabaseHolder.getInstance(context).database;
    }

    /** Opens the file a second time without Room's identity row, so AppDB_Impl checks the schema. */
    private AppDB reopen() {
        // Order matters here. Room's connection is closed before the raw handle opens the file,
        // and the raw handle is closed before db() builds a new AppDB on it.
        closeHolder();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("y2mate").getPath(), null, 0);
        raw.execSQL("DROP TABLE room_master_table");
        raw.close();
        return db();
    }

    /**
     * The generated adapters are called directly rather than through a DAO method, so the
     * transaction is opened here. If work throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the write back.
     */
    private static void inTransaction(RoomDatabase db, Runnable work) {
        db.beginTransaction();
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Consumes and closes the cursor, so callers must not touch it again. Values come back in
     * cursor order, and an empty cursor gives an empty list.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    private static DownloadMedia media(String url) {
        DownloadMedia media = new DownloadMedia();
        media.setUrl(url);
        media.setImage(true);
        return media;
    }

    @Test
    public void mediaIsSavedFoundListedUpdatedAndDeleted() {
        MediaDao dao = db().mediaDao();
        inTransaction(dao.__db, () -> dao.__insertionAdapterOfDownloadMedia.insert(media("http://a/1")));
        inTransaction(dao.__db, () -> dao.__insertionAdapterOfDownloadMedia.insert(media("http://a/2")));

        MediaDao again = reopen().dao();
        DownloadMedia first = again.findByUrl("http://a/1");
        assertTrue(first.isImage());
        RoomSQLiteQuery history = RoomSQLiteQuery.acquire("SELECT * FROM downloadmedia order by id desc", 0);
        assertEquals(List.of("http://a/2", "http://a/1"), column(again.__db.query(history), "url"));
        history.release();

        first.setDesc("edited");
        // The update adapter matches the row by the primary key that findByUrl loaded into first,
        // so only that row's desc changes.
        inTransaction(again.__db, () -> again.__updateAdapterOfDownloadMedia.handle(first));
        assertEquals("edited", again.findByUrl("http://a/1").getDesc());
        again.delete(first);
        assertNull(again.findByUrl("http://a/1"));
    }

    @Test
    public void fileItemIsSavedUpdatedByUriReadByTokenAndListed() {
        FileItemDao dao = db().downloadDao();
        for (String token : new String[]{"old", "new"}) {
            FileItem item = new FileItem();
            item.setToken(token);
            item.setUri("http://a/" + token);
            item.setTime(token.equals("old") ? 1 : 2);
            inTransaction(dao.__db, () -> dao.__insertionAdapterOfFileItem.insert(item));
        }
        dao.updateStatus("http://a/old", 8);

        FileItemDao again = (FileItemDao) reopen().createDao();
        RoomSQLiteQuery byToken = RoomSQLiteQuery.acquire("SELECT * FROM fileitem where token=? limit 1", 1);
        byToken.bindString(1, "old");
        Cursor cursor = again.__db.query(byToken);
        assertTrue(cursor.moveToFirst());
        assertEquals(8, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        assertEquals("http://a/old", cursor.getString(cursor.getColumnIndexOrThrow("uri")));
        cursor.close();
        byToken.release();
        // "old" and "new" were stored with times 1 and 2, so descending time yields new, then old.
        RoomSQLiteQuery list = RoomSQLiteQuery.acquire("SELECT * FROM fileitem order by time desc", 0);
        assertEquals(List.of("new", "old"), column(again.__db.query(list), "token"));
        list.release();
    }

    @Test
    public void openingAFileWhoseTableDiffersFailsTheSchemaCheck() {
        context.getDatabasePath("y2mate").getParentFile().mkdirs();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("y2mate"), null);
        raw.execSQL("CREATE TABLE DownloadMedia (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT)");
        raw.close();
        // db() runs inside the lambda, so the expected exception counts whether it comes from
        // building the holder or from the first query.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> db().mediaDao().findByUrl("x"));
        assertTrue(e.getMessage(), e.getMessage().startsWith("Migration didn't properly handle DownloadMedia"));
    }
}
