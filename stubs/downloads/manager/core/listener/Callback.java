// Stand-in for the download engine library's callback marker (not served here): carries what a dialog acts on.
package downloads.manager.core.listener;

public interface Callback {
}
