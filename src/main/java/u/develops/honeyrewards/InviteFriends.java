package u.develops.honeyrewards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import u.develops.honeyrewards.AccountChildFragment.InviteFragment;

/**
 * Opened from the Bonuses card: shows the same InviteFragment as the Account section's first tab.
 */
public class InviteFriends extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InviteFragment()).commit();
    }
}
