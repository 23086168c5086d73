/*
 * Builds a modal alert from the alert_dilog layout, and its only control, the view with id dones,
 * closes it. The AlertDialog is created before the click listener is attached, because the
 * listener has to hold that dialog instance in order to dismiss it.
 */
package u.develops.honeyrewards.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import u.develops.honeyrewards.R;

public class MyDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // requireNonNull makes the call fail at once with a NullPointerException when the fragment
        // has no host activity, rather than failing later inside the builder.
        final AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dilog,null);
        builder.setView(view);
        Button dones = view.findViewById(R.id.dones);

        // Created before the listener is set, since the anonymous listener captures this final
        // reference.
        final AlertDialog dialog = builder.create();

        dones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
