// Stands in for the download client's RequestInfo (not served): e priority, f_4 network type.
package f.l.a;

public class q {
    public n_2 e = n_2.NORMAL;
    public m_2 f_4 = m_2.ALL;
}
