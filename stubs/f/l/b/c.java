// Stands in for the download client's DownloadBlock (not served).
package f.l.b;

public interface c {
}
