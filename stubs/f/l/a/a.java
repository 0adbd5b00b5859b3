// Stands in for the download client's Download (not served): one request being downloaded.
package f.l.a;

public interface a {
    /** Percent done, or -1 while the size is unknown. */
    int b0();

    String getFile();
}
