/*
 * Sets up the main pager and its tab bar and links them both ways: the page listener moves the
 * selected tab when the user swipes, and the tab listener moves the pager when a tab is tapped.
 * Pages are built on demand by a FragmentStatePagerAdapter, which may destroy off-screen fragments
 * and keep only their saved state.
 */
package u.develops.honeyrewards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import u.develops.honeyrewards.Fragments.AccountFragment;
import u.develops.honeyrewards.Fragments.BonusesFragment;
import u.develops.honeyrewards.Fragments.RewardFragment;
import u.develops.honeyrewards.Fragments.TargetFragment;

/**
 * Launcher: the four sections in a ViewPager linked to a TabLayout, Target first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.Main_Pager);
        TabLayout tabLayout = findViewById(R.id.tabs_main);
        // Uses the activity's own fragment manager, since these pages sit at the top level rather
        // than inside another fragment.
        viewPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position order must match the tab order in the layout.
            if (position == 0)
                return new TargetFragment();
            else if (position == 1)
                return new RewardFragment();
            else if (position == 2)
                return new BonusesFragment();
            else
                return new AccountFragment();
        }

        @Override
        public int getCount() {
            // This must equal the number of cases in getItem, because any position from 3 upward
            // falls through to AccountFragment.
            return 4;
        }
    }
}
