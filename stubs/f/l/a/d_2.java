// Stands in for the download client's Fetch (not served): a_4.a(configuration) gives an instance;
// f(id) removes a request, g(listener) removes a listener, b() closes it.
package f.l.a;

public interface d_2 {
    d_2 f(int id);

    d_2 g(j_2 listener);

    void b();

    class a_4 {
        public static d_2 a(e_2 configuration) {
            return new f.l.a.v.c(configuration);
        }
    }
}
