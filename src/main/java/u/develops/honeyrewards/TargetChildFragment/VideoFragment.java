/*
 * Shows a video card whose tap opens a full-width, transparent, non-cancelable dialog built from
 * the video load layout. Only the dialog's back button closes it. The loading indicator is hidden
 * when the view is made and again whenever the dialog opens.
 */
package u.develops.honeyrewards.TargetChildFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;

import u.develops.honeyrewards.R;

public class VideoFragment extends Fragment {

    private CardView VideoCard;
    private Button Back;
    AVLoadingIndicatorView Pro;
    /**
     * Replaced by a new dialog on each card tap, so it refers to the last one opened.
     */
    Dialog D_Load;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V=inflater.inflate(R.layout.video_fragment, container, false);
        Pro=V.findViewById(R.id.pro);
        Pro.setVisibility(View.GONE);

        VideoCard=V.findViewById(R.id.card_video);
        VideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogBox();
            }
        });

        return V;




    }




    private void DialogBox() {

        D_Load=new Dialog(getContext());
        // requestFeature has to run before setContentView below, or the platform throws.
        D_Load.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        D_Load.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        D_Load.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        D_Load.setContentView(R.layout.video_load_layout);
        // Back presses and outside touches do not close the dialog, so the back button below is
        // the only way out.
        D_Load.setCancelable(false);
        Back=D_Load.findViewById(R.id.back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 D_Load.dismiss();

            }
        });
        Pro.setVisibility(View.GONE);
        D_Load.show();


    }
}
