// Stands in for the download client's Func callback (not served).
package f.l.b;

public interface m_2<R> {
    void a(R result);
}
