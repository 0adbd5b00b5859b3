/*
 * Feeds a ViewPager from two parallel lists, in which index i of fragments pairs with index i of
 * titles, so callers add to both together before attaching the adapter.
 */
package app.adapters;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList();
    public List<String> titles = new ArrayList();

    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * The page count follows fragments. titles needs at least as many entries, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so replacing a list entry later does not change a page that was already shown.
        return this.fragments.get(position);
    }
}
