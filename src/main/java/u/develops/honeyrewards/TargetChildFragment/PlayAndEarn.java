/*
 * Shows a static screen by inflating the play-and-earn layout. No listeners, state or data loading
 * are attached.
 */
package u.develops.honeyrewards.TargetChildFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import u.develops.honeyrewards.R;

public class PlayAndEarn extends Fragment  {

    public PlayAndEarn() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.play_earn_fragment, container, false);
    }
}
