package app.database;

import com.alnolor.downloadmanager.models.DownloadItem;
import com.alnolor.downloadmanager.models.FileItem;

import e.t.h_2;
import e.t.k_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds FileItem rows by hand. In each SQL string, the column order must match the bind indexes
 * used in its d method.
 */
public final class FileItemDao implements BaseDao {
    public final h_2 __db;
    public final e.t.c __insertionAdapterOfFileItem;
    public final e.t.b __deletionAdapterOfFileItem;
    public final e.t.b __updateAdapterOfFileItem;
    public final k_2 __preparedStmtOfUpdateStatus;

    public FileItemDao(h_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileItem = new e.t.c(__db) {
            @Override
            public String b() {
                // Seventeen placeholders, bound 1 to 17 in this column order. OR ABORT makes a
                // conflicting insert fail instead of replacing the existing row.
                return "INSERT OR ABORT INTO `FileItem`(`reasonMessage`,`fileSize`,`time`,`token`,`percent`,`downloadId`,`downloadedBytes`,`totalBytes`,`status`,`reason`,`localUri`,`localFilePath`,`description`,`lastTimeModified`,`mediaType`,`title`,`uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                FileItem value = (FileItem) o;
                // Nullable strings bind as SQL NULL. Numeric fields always bind as longs, so those
                // columns never receive NULL from here.
                if (value.getReasonMessage() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.getReasonMessage());
                }
                stmt.b.bindLong(2, value.getFileSize());
                stmt.b.bindLong(3, value.getTime());
                if (value.getToken() == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.getToken());
                }
                stmt.b.bindLong(5, value.getPercent());
                stmt.b.bindLong(6, value.getDownloadId());
                stmt.b.bindLong(7, value.getDownloadedBytes());
                stmt.b.bindLong(8, value.getTotalBytes());
                stmt.b.bindLong(9, value.getStatus());
                stmt.b.bindLong(10, value.getReason());
                if (value.getLocalUri() == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindString(11, value.getLocalUri());
                }
                if (value.getLocalFilePath() == null) {
                    stmt.b.bindNull(12);
                } else {
                    stmt.b.bindString(12, value.getLocalFilePath());
                }
                if (value.getDescription() == null) {
                    stmt.b.bindNull(13);
                } else {
                    stmt.b.bindString(13, value.getDescription());
                }
                stmt.b.bindLong(14, value.getLastTimeModified());
                if (value.getMediaType() == null) {
                    stmt.b.bindNull(15);
                } else {
                    stmt.b.bindString(15, value.getMediaType());
                }
                if (value.getTitle() == null) {
                    stmt.b.bindNull(16);
                } else {
                    stmt.b.bindString(16, value.getTitle());
                }
                if (value.getUri() == null) {
                    stmt.b.bindNull(17);
                } else {
                    stmt.b.bindString(17, value.getUri());
                }
            }
        };
        new AtomicBoolean(false);
        this.__deletionAdapterOfFileItem = new e.t.b(__db) {
            @Override
            public String b() {
                // Rows are matched by token alone. A null token binds NULL, and = NULL is never
                // true, so nothing is deleted.
                return "DELETE FROM `FileItem` WHERE `token` = ?";
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                // Only getToken is read, so the FileItem is held through its DownloadItem type.
                DownloadItem value = (FileItem) o;
                if (value.getToken() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.getToken());
                }
            }
        };
        this.__updateAdapterOfFileItem = new e.t.b(__db) {
            @Override
            public String b() {
                // Eighteen placeholders: the 17 columns, then the token again for WHERE. The token
                // column is therefore rewritten with its own value.
                return (
                        "UPDATE OR ABORT `FileItem` SET `reasonMessage` = ?,`fileSize` = ?,`time` = ?,`token` = ?,`percent` = ?,`downloadId` = ?,`downloadedBytes` = ?,`totalBytes` = ?,`status` = ?,`reason` = ?,`localUri` = ?,`localFilePath` = ?,`description` = ?,`lastTimeModified` = ?,`mediaType` = ?,`title` = ?,`uri` = ? WHERE `token` = ?"
                );
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                FileItem value = (FileItem) o;
                if (value.getReasonMessage() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.getReasonMessage());
                }
                stmt.b.bindLong(2, value.getFileSize());
                stmt.b.bindLong(3, value.getTime());
                if (value.getToken() == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.getToken());
                }
                stmt.b.bindLong(5, value.getPercent());
                stmt.b.bindLong(6, value.getDownloadId());
                stmt.b.bindLong(7, value.getDownloadedBytes());
                stmt.b.bindLong(8, value.getTotalBytes());
                stmt.b.bindLong(9, value.getStatus());
                stmt.b.bindLong(10, value.getReason());
                if (value.getLocalUri() == null) {
                    stmt.b.bindNull(11);
                } else {
                    stmt.b.bindString(11, value.getLocalUri());
                }
                if (value.getLocalFilePath() == null) {
                    stmt.b.bindNull(12);
                } else {
                    stmt.b.bindString(12, value.getLocalFilePath());
                }
                if (value.getDescription() == null) {
                    stmt.b.bindNull(13);
                } else {
                    stmt.b.bindString(13, value.getDescription());
                }
                stmt.b.bindLong(14, value.getLastTimeModified());
                if (value.getMediaType() == null) {
                    stmt.b.bindNull(15);
                } else {
                    stmt.b.bindString(15, value.getMediaType());
                }
                if (value.getTitle() == null) {
                    stmt.b.bindNull(16);
                } else {
                    stmt.b.bindString(16, value.getTitle());
                }
                if (value.getUri() == null) {
                    stmt.b.bindNull(17);
                } else {
                    stmt.b.bindString(17, value.getUri());
                }
                // Index 18 repeats the token for the WHERE clause. A null token matches no row, so
                // nothing is updated.
                if (value.getToken() == null) {
                    stmt.b.bindNull(18);
                } else {
                    stmt.b.bindString(18, value.getToken());
                }
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdateStatus = new k_2(__db) {
            @Override
            public String b() {
                // Matches rows by uri, not by token. Every row sharing that uri gets the new
                // status.
                return "update fileitem set status=? where uri=?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void updateStatus(String tag, int status) {
        // This statement is handed back in the outer finally, even when binding or execution
        // throws.
        e.v.a.f.e_2 _stmt = __preparedStmtOfUpdateStatus.a();
        this.__db.c();
        long _argInt;
        _argInt = (long) status;
        try {
            try {
                _stmt.b.bindLong((int)1, _argInt);
                if (tag == null) {
                    _stmt.b.bindNull(2);
                } else {
                    _stmt.b.bindString(2, tag);
                }
                _stmt.a();
                // l() is reached only when execution returns normally. g() in the inner finally
                // runs on every path, so each c() is always followed by g().
                this.__db.l();
            } finally {
                this.__db.g();
            }
        } finally {
            this.__preparedStmtOfUpdateStatus.c(_stmt);
        }
    }

    public void delete(FileItem t) {
        this.__db.c();
        try {
            // Same order as updateStatus: l() only after the delete returns, and g() always.
            this.__deletionAdapterOfFileItem.e(t);
            this.__db.l();
        } finally {
            this.__db.g();
        }
    }
}
