// Stands in for the download client's FileServerDownloader (not served).
package f.l.b;

public interface j_2 {
}
