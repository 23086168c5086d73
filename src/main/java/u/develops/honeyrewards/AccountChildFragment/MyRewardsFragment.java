/*
 * Builds a balance screen whose layout root is a single TextView, filled with the stored coin
 * count through the balance format string.
 */
package u.develops.honeyrewards.AccountChildFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import u.develops.honeyrewards.R;

/**
 * Shows the coin balance, kept as RewardFragment reads it: preferences "coin", key "coins", 50
 * when unset.
 */
public class MyRewardsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.my_rewards_fragment, container, false);
        // The count is read each time the view is created, so coming back to the tab shows the
        // current count. A stored 777 becomes "Your balance: 777 coins".
        int coins = getContext().getSharedPreferences("coin", Context.MODE_PRIVATE).getInt("coins", 50);
        view.setText(getString(R.string.balance, coins));
        return view;
    }
}
