/*
 * Shows the account screen as two swipeable pages, invites and rewards, with a tab strip kept in
 * step with the pager. A listener is added in each direction, so a swipe selects the matching tab
 * and a tab tap moves the pager. Before the pager is set up, connectivity is checked; when
 * offline, CheckConnection is launched, and the view is still built and returned. Pages are
 * created on demand by a private state adapter on the child fragment manager.
 */
package u.develops.honeyrewards.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import u.develops.honeyrewards.AccountChildFragment.InviteFragment;
import u.develops.honeyrewards.AccountChildFragment.MyRewardsFragment;
import u.develops.honeyrewards.CheckConnection;
import u.develops.honeyrewards.R;

public class AccountFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter mpagerAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_account,container,false);

        // This check runs on every view creation. Starting the activity does not stop this method,
        // so the pager below is still set up.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(getContext(), CheckConnection.class);
            startActivity(intent);
        }
        viewPager = view.findViewById(R.id.Main_Pager_account);
        TabLayout tabLayout = view.findViewById(R.id.tabs_account);



        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mpagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mpagerAdapter);

        // Each listener forwards in one direction only, so both are needed to keep the tabs and
        // pages in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }
    /**
     * FragmentStatePagerAdapter can destroy pages that move out of range and keep only their saved
     * state. getItem is therefore called again for a page when it is needed and must build a new
     * fragment each time.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is InviteFragment and position 1 is MyRewardsFragment. Since getCount
            // returns 2, the pager asks only for these two positions.
            if(position == 0)
                return new InviteFragment();


            else if (position == 1)
                return new MyRewardsFragment();

            else
                return null;




        }

        @Override
        public int getCount() {
            return 2;
        }
    }
    /**
     * This reports true only when there is an active network and it says it is connected; a null
     * NetworkInfo counts as offline. getContext must be non-null here, which holds while the
     * fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
