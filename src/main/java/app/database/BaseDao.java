package app.database;

/**
 * The download list's DAO, as AppDB hands it out.
 */
public interface BaseDao {
    /**
     * Sets the status code of every FileItem row with this uri.
     */
    void updateStatus(String uri, int status);
}
