/*
 * Parses the two boundary positions once, then maps every row to a batch index with batch(). That
 * index picks the heading text, and comparing it with the previous row's index decides whether the
 * heading shows. Each row also shows the offer's name, picture, description, ad copy and payout.
 * Pictures load through a Volley queue that this adapter creates and owns, backed by a small
 * in-memory cache.
 */
package u.develops.honeyrewards.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

import u.develops.honeyrewards.Models.OfferModel;
import u.develops.honeyrewards.R;

/**
 * Lists the three offer batches of OffersFragment in one list. lastIndexFirst and lastIndexSecond
 * are the last positions of the first and second batches; the first item of each batch carries
 * its heading. A tap opens the offer's link.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferHolder> {
    private final List<OfferModel> list;
    private final Activity activity;
    private final int lastIndexFirst, lastIndexSecond;
    private final String[] batches;
    private final RequestQueue pictures;
    private final ImageLoader imageLoader;

    public OffersAdapter(List<OfferModel> list, Activity activity, String lastIndexFirst, String lastIndexSecond) {
        this.list = list;
        this.activity = activity;
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, so
        // the caller must pass numeric strings.
        this.lastIndexFirst = Integer.parseInt(lastIndexFirst);
        this.lastIndexSecond = Integer.parseInt(lastIndexSecond);
        batches = activity.getResources().getStringArray(R.array.offer_batches);
        // Each adapter gets a new queue, which starts its own dispatcher threads;
        // onDetachedFromRecyclerView is what stops them.
        pictures = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(pictures, new ImageLoader.ImageCache() {
            // LruCache counts entries here because sizeOf is not overridden. It holds up to 20
            // bitmaps keyed by URL and drops the least recently used first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    private int batch(int position) {
        // Both bounds are inclusive. With lastIndexFirst 1 and lastIndexSecond 2, positions 0 and
        // 1 give 0, position 2 gives 1, and positions 3 and up give 2. The result indexes batches,
        // so that array needs at least three entries.
        return position <= lastIndexFirst ? 0 : position <= lastIndexSecond ? 1 : 2;
    }

    @NonNull
    @Override
    public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfferHolder(LayoutInflater.from(activity).inflate(R.layout.offer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
        final OfferModel offer = list.get(position);
        int batch = batch(position);
        // A heading shows on row 0 and wherever the batch differs from the row before. An empty
        // batch gets no heading, and with the bounds above the headings fall on rows 0, 2 and 3.
        holder.batch.setVisibility(position == 0 || batch(position - 1) != batch ? View.VISIBLE : View.GONE);
        holder.batch.setText(batches[batch]);
        holder.name.setText(offer.getName_short());
        holder.picture.setImageUrl(offer.getImage(), imageLoader);
        holder.description.setText(offer.getDisc());
        holder.adCopy.setText(offer.getAdCopy());
        // A NaN payout hides the label. Visibility is set on every bind because holders are reused
        // between rows.
        holder.payout.setVisibility(offer.getPayout().isNaN() ? View.GONE : View.VISIBLE);
        holder.payout.setText(activity.getString(R.string.payout, offer.getPayout()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getLink())));
            }
        });
    }

    /** Stops loading pictures once the list lets this adapter go. */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        pictures.stop();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class OfferHolder extends RecyclerView.ViewHolder {
        final TextView batch, name, description, adCopy, payout;
        final NetworkImageView picture;

        OfferHolder(View itemView) {
            super(itemView);
            batch = itemView.findViewById(R.id.batch);
            name = itemView.findViewById(R.id.name);
            picture = itemView.findViewById(R.id.picture);
            description = itemView.findViewById(R.id.description);
            adCopy = itemView.findViewById(R.id.adcopy);
            payout = itemView.findViewById(R.id.payout);
        }
    }
}
