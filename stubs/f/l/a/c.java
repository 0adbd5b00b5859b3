// Stands in for the download client's Error (not served): c_3 holds the cause.
package f.l.a;

public class c {
    public final Throwable c_3;

    public c(Throwable cause) {
        this.c_3 = cause;
    }
}
