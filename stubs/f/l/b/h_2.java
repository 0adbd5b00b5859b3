// Stands in for the download client's FetchLogger (not served): b is the tag.
package f.l.b;

public class h_2 implements q {
    public String b = "fetch2";
    public boolean enabled = true;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
