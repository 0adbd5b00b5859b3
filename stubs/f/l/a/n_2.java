// Stands in for the download client's Priority (not served).
package f.l.a;

/**
 * The library also has a LOW priority.
 */
public enum n_2 {
    NORMAL, HIGH
}
