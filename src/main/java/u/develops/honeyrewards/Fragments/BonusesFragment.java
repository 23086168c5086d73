/*
 * Shows the bonuses screen, where the card with id invite_friend opens the InviteFriends activity.
 * Like its sibling tab fragments, it checks connectivity when the view is created. When offline it
 * launches CheckConnection, then still inflates the layout and wires up the card.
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import u.develops.honeyrewards.CheckConnection;
import u.develops.honeyrewards.InviteFriends;
import u.develops.honeyrewards.R;

public class BonusesFragment extends Fragment {
   private CardView Invite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bonuses,container,false);

        // Launching CheckConnection does not stop view creation, so the card listener below is
        // attached in either case.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(getContext(), CheckConnection.class);
            startActivity(intent);
        }

        Invite = view.findViewById(R.id.invite_friend);

        // Each tap starts a new InviteFriends activity from this fragment's context.
        Invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),InviteFriends.class);
                startActivity(intent);
            }
        });
        return  view;
    }
    /**
     * This returns false when there is no active network or the active network is not connected.
     * It relies on the fragment being attached, so that getContext is non-null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
