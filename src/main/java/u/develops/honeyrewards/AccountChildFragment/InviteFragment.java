/*
 * Builds the invite screen: it inflates the layout and makes the invite button send the app's
 * invitation as plain text, with the user picking the sending app from a chooser.
 */
package u.develops.honeyrewards.AccountChildFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import u.develops.honeyrewards.R;

/**
 * Its button sends the invitation text through the share chooser.
 */
public class InviteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.invite_fragment, container, false);
        view.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                startActivity(Intent.createChooser(intent, getString(R.string.invite_friends)));
            }
        });
        return view;
    }
}
