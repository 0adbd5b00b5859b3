// Stands in for the download client's single-request enqueue callback (not served): passes the
// request to onCompleted when it was queued, its error to onError otherwise.
package f.l.a.v;

import java.util.List;

public class i_2<R> implements f.l.b.m_2<List<l.e_2<f.l.a.c, f.l.a.p>>> {
    private final f.l.b.m_2<f.l.a.c> onError;
    private final f.l.b.m_2<R> onCompleted;

    public i_2(c fetch, f.l.b.m_2<f.l.a.c> onError, f.l.b.m_2<R> onCompleted) {
        this.onError = onError;
        this.onCompleted = onCompleted;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(List<l.e_2<f.l.a.c, f.l.a.p>> result) {
        l.e_2<f.l.a.c, f.l.a.p> pair = result.get(0);
        if (pair.a != null) {
            if (onError != null) {
                onError.a(pair.a);
            }
        } else if (onCompleted != null) {
            onCompleted.a((R) pair.b);
        }
    }
}
