// Stands in for the download client's defaults (not served): downloader h, file server
// downloader i, logger j, priority sort f_4.
package f.l.a.z;

public class b {
    /**
     * An empty downloader here; the library's default downloads over HttpURLConnection.
     */
    public static final f.l.b.e_2 h = new f.l.b.e_2() { };
    public static final f.l.b.j_2 i = new f.l.b.j_2() { };
    public static final f.l.b.q j = new f.l.b.h_2();
    public static final f.l.a.o f_4 = f.l.a.o.ASC;
}
