// Stands in for the download client's pair type (not served): the error of an enqueued request in
// a (null when it was queued) and the request in b.
package l;

public class e_2<A, B> {
    public final A a;
    public final B b;

    public e_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
