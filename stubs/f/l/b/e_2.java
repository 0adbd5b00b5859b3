// Stands in for the download client's Downloader (not served).
package f.l.b;

public interface e_2 {
}
