package app.database;

import android.database.Cursor;

import com.alnolor.models.DownloadMedia;

import e.t.h_2;
import e.t.j_2;

@SuppressWarnings("unchecked")
public final class MediaDao  implements Dao {
    public final h_2 __db;
    public final e.t.c __insertionAdapterOfDownloadMedia;
    public final e.t.b __deletionAdapterOfDownloadMedia;

    public final e.t.b __updateAdapterOfDownloadMedia;
    public MediaDao(h_2 __db) {
        this.__db = __db;
        __insertionAdapterOfDownloadMedia = new e.t.c(__db) {
            @Override
            public String b() {
                // nullif(?, 0) stores an id of 0 as NULL rather than 0. Any other id is kept as
                // given; for example, getId() of 42 inserts 42.
                return "INSERT OR ABORT INTO `DownloadMedia`(`nodeList`,`id`,`url`,`imgUrl`,`videoUrl`,`vidLocalPath`,`desc`,`imgLocalPath`,`tags`,`isImage`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                DownloadMedia value = (DownloadMedia) o;
                if (value.getNodeList() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.getNodeList());
                }
                stmt.b.bindLong(2, value.getId());
                if (value.getUrl() == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.getUrl());
                }
                if (value.getImgUrl() == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.getImgUrl());
                }
                if (value.getVideoUrl() == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.getVideoUrl());
                }
                if (value.getVidLocalPath() == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, value.getVidLocalPath());
                }
                if (value.getDesc() == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.getDesc());
                }
                if (value.getImgLocalPath() == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.getImgLocalPath());
                }
                if (value.getTags() == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, value.getTags());
                }
                final int _tmp;
                // isImage is stored as 1 or 0. findByUrl reads any non-zero value back as true.
                _tmp = value.isImage() ? 1 : 0;
                stmt.b.bindLong(10, _tmp);
            }
        };
        this.__deletionAdapterOfDownloadMedia = new e.t.b(__db) {
            @Override
            public String b() {
                // Deletes by id only. The other fields of the passed item are ignored.
                return "DELETE FROM `DownloadMedia` WHERE `id` = ?";
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                stmt.b.bindLong(1, ((DownloadMedia) o).getId());
            }
        };
        this.__updateAdapterOfDownloadMedia = new e.t.b(__db) {
            @Override
            public String b() {
                // Eleven placeholders: the ten columns, then the id again for WHERE. Both come
                // from getId(), so this update never changes a row's id.
                return "UPDATE OR ABORT `DownloadMedia` SET `nodeList` = ?,`id` = ?,`url` = ?,`imgUrl` = ?,`videoUrl` = ?,`vidLocalPath` = ?,`desc` = ?,`imgLocalPath` = ?,`tags` = ?,`isImage` = ? WHERE `id` = ?";
            }

            @Override
            public void d(e.v.a.f.e_2 stmt, Object o) {
                DownloadMedia value = (DownloadMedia) o;
                if (value.getNodeList() == null) {
                    stmt.b.bindNull(1);
                } else {
                    stmt.b.bindString(1, value.getNodeList());
                }
                stmt.b.bindLong(2, value.getId());
                if (value.getUrl() == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.getUrl());
                }
                if (value.getImgUrl() == null) {
                    stmt.b.bindNull(4);
                } else {
                    stmt.b.bindString(4, value.getImgUrl());
                }
                if (value.getVideoUrl() == null) {
                    stmt.b.bindNull(5);
                } else {
                    stmt.b.bindString(5, value.getVideoUrl());
                }
                if (value.getVidLocalPath() == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, value.getVidLocalPath());
                }
                if (value.getDesc() == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.getDesc());
                }
                if (value.getImgLocalPath() == null) {
                    stmt.b.bindNull(8);
                } else {
                    stmt.b.bindString(8, value.getImgLocalPath());
                }
                if (value.getTags() == null) {
                    stmt.b.bindNull(9);
                } else {
                    stmt.b.bindString(9, value.getTags());
                }
                final int _tmp;
                _tmp = value.isImage() ? 1 : 0;
                stmt.b.bindLong(10, _tmp);
                stmt.b.bindLong(11, value.getId());
            }
        };
    }

    public void delete(DownloadMedia downloadMedia) {
        this.__db.c();
        try {
            this.__deletionAdapterOfDownloadMedia.e(downloadMedia);
            this.__db.l();
        } finally {
            this.__db.g();
        }
    }
    /**
     * Returns the first row whose url equals query, or null when none match. A null query binds
     * NULL, which matches no row, so the result is null.
     */
    public DownloadMedia findByUrl(String query) {
        final String sql = "SELECT * FROM downloadmedia where url=?";
        final j_2 _statement = j_2.g(sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.j(_argIndex);
        } else {
            _statement.k(_argIndex, query);
        }
        final Cursor _cursor = this.__db.k(_statement);
        try {
            // Columns are looked up by name, so a missing column throws instead of filling the
            // wrong field.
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
            // Only the first row is read. Any further rows with the same url are ignored.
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
                _tmp = _cursor.getInt(_cursorIndexOfIsImage);
                _result.setImage(_tmp != 0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.l() is called on every path, including when
            // reading a column throws.
            _cursor.close();
            _statement.l();
        }
    }
}
