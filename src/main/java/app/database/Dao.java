/*
 * Declares no methods; MediaDao implements it, so it adds a type but no behavior.
 */
package app.database;

public interface Dao {
}
