/*
 * Lists eight reward cards, each with its own coin threshold. Tapping a card compares the stored
 * balance with that card's threshold. A balance below it shows MyDialog, and any other balance
 * shows sucess_dialog. The balance is loaded into a field once in onCreateView, and all eight
 * listeners read that field when tapped. Nothing here changes the balance, because a tap that
 * succeeds only shows the dialog. Connectivity is checked first, in the same way as in the sibling
 * fragments.
 */
package u.develops.honeyrewards.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import u.develops.honeyrewards.CheckConnection;
import u.develops.honeyrewards.Dialogs.MyDialog;
import u.develops.honeyrewards.Dialogs.sucess_dialog;
import u.develops.honeyrewards.R;

public class RewardFragment extends Fragment {
 private Spinner Spin;
    /**
     * This is shared by all card listeners. It is an int loaded from preferences, so the stored
     * value decides every comparison below.
     */
    private int balance;
    /**
     * The thresholds do not rise with the names. One is 6500, Seven and Eight are 10000, Two is
     * 13000, Three is 26000, Four is 65000, Five is 130000 and Six is 250000.
     */
    CardView One,Two,Three,Four,Five,Six,Seven,Eight;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_reward,container,false);

        // Starting CheckConnection does not end this method, so the balance is still read and the
        // cards are still wired up.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(getContext(), CheckConnection.class);
            startActivity(intent);
        }

        // The balance lives in the "coin" preferences under "coins". With no stored value the
        // balance counts as 50.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("coin",Context.MODE_PRIVATE);
        // The balance is read once per view creation, so a change made elsewhere is seen only
        // after the view is rebuilt.
        balance = sharedPreferences.getInt("coins",50);
        Spin = view.findViewById(R.id.spin);

        One = view.findViewById(R.id.one);
        Two = view.findViewById(R.id.two);
        Three = view.findViewById(R.id.three);
        Four = view.findViewById(R.id.four);
        Five = view.findViewById(R.id.five);
        Six = view.findViewById(R.id.six);
        Seven = view.findViewById(R.id.seven);
        Eight = view.findViewById(R.id.eight);

        // One has the lowest threshold. With the default balance of 50 this card, like every other
        // card, shows MyDialog.
        One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is strict: 6500 shows the success dialog, and 6499 shows
                // MyDialog.
                if(balance < 6500){
                    MyDialog dialog = new MyDialog();
                    // requireNonNull throws if the fragment is detached when tapped. The tag names
                    // the dialog in the activity's fragment manager.
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    // sucess_dialog is shown with its own tag, so its entry in the fragment
                    // manager differs from MyDialog's.
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Seven and Eight share the 10000 threshold. For example, a balance of 9999 shows
        // MyDialog, while a balance of 10000 shows the success dialog.
        Seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 10000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // This is the same check as Seven, so the two cards always give the same result for a
        // given balance.
        Eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 10000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Two needs 13000. A balance of 10000 is enough for Seven and Eight but still shows
        // MyDialog here.
        Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 13000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Three needs 26000, which is twice the threshold for Two. A balance of 25999 still shows
        // MyDialog.
        Three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 26000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Four needs 65000, so a balance of 64999 shows MyDialog and 65000 shows the success
        // dialog.
        Four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 65000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Five needs 130000, which is twice the threshold for Four.
        Five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 130000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        // Six has the highest threshold, 250000. For example, a balance of 249999 shows MyDialog,
        // even though it is enough for every other card.
        Six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(balance < 250000){
                    MyDialog dialog = new MyDialog();
                    dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            "my_dialog");
                }else  {
                    sucess_dialog sucessDialog = new sucess_dialog();
                    sucessDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "sucess_dialog");
                }
            }
        });
        return view;
    }
    /**
     * This is true only for an active, connected network, and a null NetworkInfo is treated as
     * offline. It needs an attached fragment so that getContext is non-null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
