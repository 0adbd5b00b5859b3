// Stands in for the download client's PrioritySort (not served).
package f.l.a;

/**
 * The library also sorts DESC.
 */
public enum o {
    ASC
}
