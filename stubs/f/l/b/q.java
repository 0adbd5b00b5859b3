// Stands in for the download client's Logger (not served).
package f.l.b;

public interface q {
    void setEnabled(boolean enabled);
}
