// Stands in for the download client's NetworkType (not served).
package f.l.a;

/**
 * The library also has Wi-Fi-only and unmetered network types.
 */
public enum m_2 {
    GLOBAL_OFF, ALL
}
