/*
 * Maps FileItem objects to rows of the FileItem table through Room statement adapters that the
 * constructor builds once and the object keeps for its whole life. Each adapter supplies its SQL
 * and binds a FileItem's getters to positional parameters. Insert writes 17 columns, update
 * rewrites the same 17 and picks the row by token, and delete picks the row by token alone.
 * updateStatus and delete each wrap their single statement in a transaction on the shared
 * RoomDatabase, which commits only when execution returns without throwing.
 */
package app.database;

import com.alnolor.downloadmanager.models.DownloadItem;
import com.alnolor.downloadmanager.models.FileItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FileItemDao implements BaseDao {
    /**
     * Shared by every adapter and by both public methods; the transactions those methods open
     * belong to this database.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Object> __insertionAdapterOfFileItem;
    public final EntityDeletionOrUpdateAdapter<Object> __deletionAdapterOfFileItem;
    public final EntityDeletionOrUpdateAdapter<Object> __updateAdapterOfFileItem;
    /**
     * One compiled UPDATE, handed out by acquire and returned by release, so calls reuse it when
     * it is not already in use.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public FileItemDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT means a constraint conflict aborts this statement and raises an
                // exception instead of replacing the row; the column order here must match the
                // indexes used in bind below.
                return "INSERT OR ABORT INTO `FileItem`(`reasonMessage`,`fileSize`,`time`,`token`,`percent`,`downloadId`,`downloadedBytes`,`totalBytes`,`status`,`reason`,`localUri`,`localFilePath`,`description`,`lastTimeModified`,`mediaType`,`title`,`uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                // The adapters are typed Object, so this cast throws ClassCastException when
                // handed anything other than a FileItem.
                FileItem value = (FileItem) o;
                // Nullable text columns bind NULL explicitly when their getter returns null, while
                // the numeric columns go straight to bindLong, which widens any int getter.
                if (value.getReasonMessage() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReasonMessage());
                }
                stmt.bindLong(2, value.getFileSize());
                stmt.bindLong(3, value.getTime());
                if (value.getToken() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getToken());
                }
                stmt.bindLong(5, value.getPercent());
                stmt.bindLong(6, value.getDownloadId());
                stmt.bindLong(7, value.getDownloadedBytes());
                stmt.bindLong(8, value.getTotalBytes());
                stmt.bindLong(9, value.getStatus());
                stmt.bindLong(10, value.getReason());
                if (value.getLocalUri() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLocalUri());
                }
                if (value.getLocalFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocalFilePath());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDescription());
                }
                stmt.bindLong(14, value.getLastTimeModified());
                if (value.getMediaType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMediaType());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTitle());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUri());
                }
            }
        };
        new AtomicBoolean(false);
        this.__deletionAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by token only, so no other field of the passed item affects
                // which rows are removed.
                return "DELETE FROM `FileItem` WHERE `token` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                // The FileItem is held in a DownloadItem variable, which compiles only because
                // FileItem is a DownloadItem, and getToken is called through that type.
                DownloadItem value = (FileItem) o;
                // A null token binds NULL, and token = NULL is never true in SQL, so the delete
                // removes nothing.
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
            }
        };
        this.__updateAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<Object>(__db) {
            @Override
            public String createQuery() {
                // There are eighteen placeholders: the first 17 set every column and the last
                // picks the row by its current token, so the token column is rewritten with its
                // own value.
                return (
                        "UPDATE OR ABORT `FileItem` SET `reasonMessage` = ?,`fileSize` = ?,`time` = ?,`token` = ?,`percent` = ?,`downloadId` = ?,`downloadedBytes` = ?,`totalBytes` = ?,`status` = ?,`reason` = ?,`localUri` = ?,`localFilePath` = ?,`description` = ?,`lastTimeModified` = ?,`mediaType` = ?,`title` = ?,`uri` = ? WHERE `token` = ?"
                );
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                FileItem value = (FileItem) o;
                if (value.getReasonMessage() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReasonMessage());
                }
                stmt.bindLong(2, value.getFileSize());
                stmt.bindLong(3, value.getTime());
                if (value.getToken() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getToken());
                }
                stmt.bindLong(5, value.getPercent());
                stmt.bindLong(6, value.getDownloadId());
                stmt.bindLong(7, value.getDownloadedBytes());
                stmt.bindLong(8, value.getTotalBytes());
                stmt.bindLong(9, value.getStatus());
                stmt.bindLong(10, value.getReason());
                if (value.getLocalUri() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLocalUri());
                }
                if (value.getLocalFilePath() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocalFilePath());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDescription());
                }
                stmt.bindLong(14, value.getLastTimeModified());
                if (value.getMediaType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMediaType());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTitle());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUri());
                }
                // Index 18 feeds the WHERE clause from the same getToken call as index 4; with a
                // null token the WHERE matches no row and the update changes nothing.
                if (value.getToken() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getToken());
                }
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on the uri column, and updateStatus supplies the value compared
                // against it.
                return "update fileitem set status=? where uri=?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void updateStatus(String tag, int status) {
        // The statement is acquired before the transaction opens and released in the outer finally
        // after endTransaction, so it goes back to the shared slot even when binding or execution
        // throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        this.__db.beginTransaction();
        long _argInt;
        // The int status widens to long for bindLong; for example, status 8 binds as 8L.
        _argInt = (long) status;
        try {
            try {
                _stmt.bindLong(1, _argInt);
                // tag is the value compared with uri. A null tag binds NULL, which matches no row,
                // so the call then updates nothing.
                if (tag == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, tag);
                }
                // Every row whose uri equals tag gets the new status; matching zero rows is not an
                // error.
                _stmt.executeUpdateDelete();
                // The transaction is marked successful only after execution returns; if an
                // exception skips this line, endTransaction rolls the change back.
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    /**
     * Deletes the row whose token equals t's token inside its own transaction; if handle throws,
     * the success flag is never set and endTransaction rolls back.
     */
    public void delete(FileItem t) {
        this.__db.beginTransaction();
        try {
            // handle binds t through the deletion adapter and runs the DELETE statement.
            this.__deletionAdapterOfFileItem.handle(t);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
