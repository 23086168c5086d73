/*
 * Shows an alert from the sucess_alert layout with two buttons. One opens an email chooser with a
 * prefilled message, and the other dismisses the dialog. Both buttons are looked up on the
 * inflated view before the dialog is created. Only the dismiss listener needs the created dialog,
 * which it captures as a final local.
 */
package u.develops.honeyrewards.Dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import u.develops.honeyrewards.R;

public class sucess_dialog extends DialogFragment {

    /**
     * These are assigned and used only inside onCreateDialog. They are kept as fields, so they
     * point at the views of the latest dialog built.
     */
    Button home,mail_send;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        final View view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.sucess_alert,null);
        builder.setView(view);
        mail_send = view.findViewById(R.id.mail);
        home = view.findViewById(R.id.home);
        final AlertDialog dialog = builder.create();
        mail_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI matches only apps that handle mailto. Wrapping
                // it in a chooser makes the user pick a client on every tap. The dialog stays open
                // after the chooser starts.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto","contact@rewards.example",null));
                intent.putExtra(Intent.EXTRA_TEXT,"I have achieved my credits:");
                startActivity(Intent.createChooser(intent,"Choose an Email client :"));
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only dismisses the dialog. It starts no activity and does not
                // navigate anywhere.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
