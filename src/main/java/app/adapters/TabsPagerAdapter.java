package app.adapters;

import androidx.fragment.app.Fragment;

import e.l.a.j_2;
import e.l.a.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager backed by two parallel lists. A fragment and its title share an index.
 */
public class TabsPagerAdapter extends r {
    public List<Fragment> fragments = new ArrayList();
    public List<String> titles = new ArrayList();

    public TabsPagerAdapter(j_2 manager) {
        super(manager);
    }

    /**
     * The page count follows fragments. titles needs at least as many entries, or d throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return this.titles.get(position);
    }
}
