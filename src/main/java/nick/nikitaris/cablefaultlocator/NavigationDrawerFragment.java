/*
 * Lists the drawer titles, keeps the chosen position across recreation and reports every choice to
 * the host activity through NavigationDrawerCallbacks. selectItem is the one path for both the
 * position restored in onCreate and later taps. It updates the checked row, closes the drawer and
 * notifies the activity, each only once that part exists. The host must implement the callbacks
 * and call setUp after the fragment's view exists, so that the drawer layout and action-bar toggle
 * are wired before any menu item arrives.
 */
package nick.nikitaris.cablefaultlocator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The drawer that lists the entries of R.array.Titles_Str and hands the one tapped to the
 * activity, which implements {@link NavigationDrawerCallbacks}.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key that onSaveInstanceState writes and onCreate reads.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * The host receives the zero-based index into R.array.Titles_Str.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Assigned in onAttach, which runs before onCreate, so the selectItem call in onCreate already
     * reaches the activity.
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Stays null until setUp, which must therefore run before onOptionsItemSelected is first
     * called.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * This field and mFragmentContainerView are both null until setUp; isDrawerOpen and selectItem
     * check this one before using either.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * Zero-based position; 0, the first title, until a saved state or a tap changes it.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement NavigationDrawerCallbacks throws ClassCastException here.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        // Shows the first screen, or the one left before a recreation.
        selectItem(mCurrentSelectedPosition);
        // Without this the fragment never receives onOptionsItemSelected, so the home button would
        // not reach the toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is the ListView itself and is returned as the fragment's view, which
        // is why callers can cast getView() to ListView.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.Titles_Str)));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // selectItem already ran in onCreate, before the list existed, so the chosen row is
        // checked here instead.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, when no drawer layout is known.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Joins the drawer to the action bar: its home button and a swipe open the drawer, and the
     * options menu, with the screen's title, is made anew when it opens or closes.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId names this fragment's container view in the activity layout; the open, close
        // and isDrawerOpen calls act on that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the home indicator match the drawer's current open or closed state, for
        // example after recreation.
        mDrawerToggle.syncState();
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so the same screen comes back after rotation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap and opens or closes the drawer; any other item
        // goes to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
