/*
 * Shows the target screen as three swipeable pages, offers, play-and-earn and video, with a tab
 * strip kept in step with the pager. A listener is added in each direction, so a swipe selects the
 * matching tab and a tab tap moves the pager. Connectivity is checked first; when offline,
 * CheckConnection is launched and the view is still built. Pages come from a private state adapter
 * on the child fragment manager, which creates them on demand.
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

import u.develops.honeyrewards.CheckConnection;
import u.develops.honeyrewards.R;
import u.develops.honeyrewards.TargetChildFragment.OffersFragment;
import u.develops.honeyrewards.TargetChildFragment.PlayAndEarn;
import u.develops.honeyrewards.TargetChildFragment.VideoFragment;

public class TargetFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter mpagerAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_target,container,false);


        // The check runs each time the view is created, and it does not stop the setup below.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(getContext(), CheckConnection.class);
            startActivity(intent);
        }
        viewPager = view.findViewById(R.id.Main_Pager_Id);
        TabLayout tabLayout = view.findViewById(R.id.tabs);


        // The child fragment manager keeps the nested pages inside this fragment's lifecycle.
        mpagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mpagerAdapter);

        // Each listener forwards in one direction only, so both are needed to keep the tabs and
        // pages in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        return view;
    }
    /**
     * Because FragmentStatePagerAdapter can drop pages that are out of range and keep only their
     * state, getItem has to return a new fragment for each request.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is OffersFragment, position 1 is PlayAndEarn and position 2 is
            // VideoFragment.
            if(position == 0)
                return new OffersFragment();


            else if (position == 1)
                return new PlayAndEarn();
         else if (position == 2)
                return new VideoFragment();
            else
                return getParentFragment();


        }

        /**
         * This must equal the number of tabs in the layout; the pager asks only for positions 0
         * through 2.
         */
        @Override
        public int getCount() {
            return 3;
        }
    }
    /**
     * This returns false when there is no active network or the active network is not connected.
     * It requires the fragment to be attached, so that getContext is non-null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
