/*
 * Reads and writes DownloadMedia rows in the DownloadMedia table through Room adapters that the
 * constructor creates once. Insert and update bind the same ten columns in the same order, storing
 * isImage as 1 or 0, and update and delete find their row by id. delete runs inside a transaction
 * on the shared RoomDatabase. findByUrl runs a one-parameter SELECT through a pooled
 * RoomSQLiteQuery and rebuilds at most one DownloadMedia from the cursor.
 */
package app.database;

import android.database.Cursor;

import com.alnolor.models.DownloadMedia;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The adapters are typed Object and cast inside bind, so handing them anything other than a
 * DownloadMedia fails with ClassCastException.
 */
@SuppressWarnings("unchecked")
public final class MediaDao  implements Dao {
    /**
     * Shared by the adapters and by delete and findByUrl; it owns the transaction in delete and
     * runs the query in findByUrl.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Object> __insertionAdapterOfDownloadMedia;
    public final EntityDeletionOrUpdateAdapter<Object> __deletionAdapterOfDownloadMedia;

    public final EntityDeletionOrUpdateAdapter<Object> __updateAdapterOfDownloadMedia;
    public MediaDao(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfDownloadMedia = new EntityInsertionAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a DownloadMedia with id 0 is
                // inserted with a NULL id while id 5 is inserted as 5. INSERT OR ABORT throws on a
                // constraint conflict rather than replacing the row.
                return "INSERT OR ABORT INTO `DownloadMedia`(`nodeList`,`id`,`url`,`imgUrl`,`videoUrl`,`vidLocalPath`,`desc`,`imgLocalPath`,`tags`,`isImage`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                DownloadMedia value = (DownloadMedia) o;
                if (value.getNodeList() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNodeList());
                }
                // The id is bound as a plain long here; the SQL above, not this code, maps 0 to
                // NULL.
                stmt.bindLong(2, value.getId());
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImgUrl());
                }
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVideoUrl());
                }
                if (value.getVidLocalPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVidLocalPath());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDesc());
                }
                if (value.getImgLocalPath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImgLocalPath());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTags());
                }
                // Booleans are stored as integers: true binds 1 and false binds 0.
                final int _tmp;
                _tmp = value.isImage() ? 1 : 0;
                stmt.bindLong(10, _tmp);
            }
        };
        this.__deletionAdapterOfDownloadMedia = new EntityDeletionOrUpdateAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // Only the id selects the row; the other fields of the passed object are ignored.
                return "DELETE FROM `DownloadMedia` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                stmt.bindLong(1, ((DownloadMedia) o).getId());
            }
        };
        this.__updateAdapterOfDownloadMedia = new EntityDeletionOrUpdateAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // There are eleven placeholders: ten set each column and the last, bound from the
                // same getId, picks the row, so id is rewritten with its own value.
                return "UPDATE OR ABORT `DownloadMedia` SET `nodeList` = ?,`id` = ?,`url` = ?,`imgUrl` = ?,`videoUrl` = ?,`vidLocalPath` = ?,`desc` = ?,`imgLocalPath` = ?,`tags` = ?,`isImage` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                DownloadMedia value = (DownloadMedia) o;
                if (value.getNodeList() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNodeList());
                }
                stmt.bindLong(2, value.getId());
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImgUrl());
                }
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVideoUrl());
                }
                if (value.getVidLocalPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVidLocalPath());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDesc());
                }
                if (value.getImgLocalPath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImgLocalPath());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTags());
                }
                final int _tmp;
                _tmp = value.isImage() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                // The WHERE value is the object's current id; if no row has that id, the update
                // changes nothing.
                stmt.bindLong(11, value.getId());
            }
        };
    }

    /**
     * Removes the row whose id equals downloadMedia's id inside a transaction; an exception from
     * handle leaves the transaction unmarked, so endTransaction rolls it back.
     */
    public void delete(DownloadMedia downloadMedia) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfDownloadMedia.handle(downloadMedia);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
    /**
     * Returns the first row whose url equals query, or null when no row matches.
     */
    public DownloadMedia findByUrl(String query) {
        final String sql = "SELECT * FROM downloadmedia where url=?";
        // Borrows a pooled query object sized for one argument; the finally below returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null query binds NULL, and url = NULL is never true in SQL, so a null query always
        // makes the method return null.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column throws IllegalArgumentException here, and the finally still closes the
            // cursor.
            final int _cursorIndexOfNodeList = _cursor.getColumnIndexOrThrow("nodeList");
            final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
            final int _cursorIndexOfVidLocalPath = _cursor.getColumnIndexOrThrow("vidLocalPath");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfImgLocalPath = _cursor.getColumnIndexOrThrow("imgLocalPath");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfIsImage = _cursor.getColumnIndexOrThrow("isImage");
            final DownloadMedia _result;
            // Only the first row is read; the query has no ORDER BY, so when several rows share
            // the url, SQLite decides which one comes first.
            if(_cursor.moveToFirst()) {
                _result = new DownloadMedia();
                _result.setNodeList(_cursor.getString(_cursorIndexOfNodeList));
                _result.setId(_cursor.getLong(_cursorIndexOfPostId));
                _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                _result.setVideoUrl(_cursor.getString(_cursorIndexOfVideoUrl));
                _result.setVidLocalPath(_cursor.getString(_cursorIndexOfVidLocalPath));
                _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _result.setImgLocalPath(_cursor.getString(_cursorIndexOfImgLocalPath));
                _result.setTags(_cursor.getString(_cursorIndexOfTags));
                final int _tmp;
                // Any nonzero integer reads as true, so a stored 1 gives true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfIsImage);
                _result.setImage(_tmp != 0);
            } else {
                // No row matched, so callers must handle a null result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.release() is called on every path, including when
            // reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }
}
