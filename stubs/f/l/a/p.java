// Stands in for the download client's Request (not served): n the URL, file the target path,
// l_3 the id made from both.
package f.l.a;

public class p extends q {
    public final String n;
    public final String file;
    public final int l_3;

    public p(String url, String file) {
        this.n = url;
        this.file = file;
        this.l_3 = (url.hashCode() * 31) + file.hashCode();
    }
}
