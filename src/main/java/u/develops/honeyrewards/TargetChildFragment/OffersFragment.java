/*
 * Shows offers in a vertical list by chaining network calls on one Volley queue. A geo-IP lookup
 * first gives the device's country code, which is then sent in three offer requests of types 1, 2
 * and 4; each later request is started only from the previous one's success handler. Every parsed
 * offer is appended to one shared list, and after the first and second batches the last list index
 * is recorded as text. Only when the type 4 response is handled is an OffersAdapter built with the
 * full list and both indexes and attached to the recycler. Leaving the view cancels and stops the
 * queue.
 */
package u.develops.honeyrewards.TargetChildFragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidfung.geoip.api.ApiManager;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u.develops.honeyrewards.Adapters.OffersAdapter;
import u.develops.honeyrewards.CheckConnection;
import u.develops.honeyrewards.Models.OfferModel;
import u.develops.honeyrewards.R;

public class OffersFragment extends Fragment  {



    private RecyclerView offersRecycler;
    AVLoadingIndicatorView avi;
    OffersAdapter offersAdapter;
    /**
     * Shared by all three response handlers in arrival order, so type 1 offers come first, then
     * type 2, then type 4. It is never cleared in this class.
     */
    List<OfferModel> list=new ArrayList<>();
    /**
     * Hold the last list position after the first batch and after the second batch, stored as
     * text. For example, 5 offers and then 3 offers give "4" and "7"; an empty first batch gives
     * "-1".
     */
    String lastIndexFirst,lastIndexSecond;
    /**
     * The one queue of the lookup and the three offer requests of this view, stopped with it.
     */
    RequestQueue requestQueue;


    public OffersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.offers_fragment, container, false);
        // The offline check only opens the connection screen. The setup below still runs and the
        // lookup is still queued.
        if (!isNetworkAvailable())
            startActivity(new Intent(getContext(), CheckConnection.class));

        offersRecycler=v.findViewById(R.id.recycler_offers);
        avi=v.findViewById(R.id.avi_offers);
        offersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));



        // A new queue is made for each view, tied to the activity context, and torn down in
        // onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        ApiManager apiManager = new ApiManager(requestQueue);
        // The country code from this lookup is sent in all three offer requests, and nothing is
        // fetched until it answers.
        apiManager.getGeoIpInfo(new Response.Listener<GeoIpResponseModel>() {
            @Override
            public void onResponse(GeoIpResponseModel response) {
                String countryCode = response.getCountryCode();
                send_country_code_to_second_api(countryCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed lookup the chain never starts, so the spinner is hidden and the list
                // stays empty.
                avi.setVisibility(View.GONE);
            }
        });
        return v;

    }



    /**
     * First step of the chain: fetches ctype=1 offers, then always calls requestCtype2Offers once a
     * response arrives.
     */
    private void send_country_code_to_second_api(final String countryCode) {


        // The country code is joined straight into the query. The ctype value selects the batch;
        // the three request methods differ only in this value and in what their finally block does
        // next.
        final String URL =
                "https://mobverify.com/api/v1/?affiliateid=YOUR_AFFILIATE_ID&country=" +
                        countryCode+"&device=android&ctype=1";

        JsonObjectRequest request =new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    // A response without an offers array throws here and the catch runs. Items
                    // parsed before a bad entry stay in the list.
                    JSONArray jsArray = response.getJSONArray("offers");

                    for ( int i = 0; i < jsArray.length(); i++)
                    {
                        JSONObject jsonObject = jsArray.getJSONObject(i);
                        // The opt getters return defaults instead of throwing on missing keys, so
                        // an offer with gaps is still added. A missing or non-numeric payout
                        // becomes NaN.
                        String name_short = jsonObject.optString("name_short");
                        String img= jsonObject.optString("picture");
                        String link = jsonObject.optString("link");
                        String description = jsonObject.optString("description");
                        String adCopy = jsonObject.optString("adcopy");

                        Double payout= jsonObject.optDouble("payout");

                        OfferModel list_item= new OfferModel(name_short,img,description,adCopy,link,payout);
                        list.add(list_item);




                    }

                } catch (JSONException jsonException) {
                    avi.setVisibility(View.GONE);
                    }finally {
                    Log.v("FUN", "List Size : " + list.size());
                    // This runs after success or after a parse failure, so the index is set and
                    // the next request is sent even when this batch added nothing.
                    lastIndexFirst = String.valueOf(list.size() - 1);
                    Log.v("FUN", "List Size : " + lastIndexFirst);
                    avi.setVisibility(View.GONE);
                    requestCtype2Offers(countryCode);

                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure ends the chain here: no later batch is requested, no adapter
                // is attached, and this handler does not touch the spinner.
                Log.v("FUN","Error: "+error.getLocalizedMessage());
            }
        });

        requestQueue.add(request);



}

    /**
     * Second link of the chain. It appends ctype=2 offers after the first batch, then its finally
     * block records lastIndexSecond and calls requestCtype4Offers.
     */
    private void requestCtype2Offers(String countryCode) {

        final String URL =
                "https://mobverify.com/api/v1/?affiliateid=YOUR_AFFILIATE_ID&country=" +
                         countryCode+"&device=android&ctype=2";

        JsonObjectRequest request =new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    JSONArray jsArray = response.getJSONArray("offers");

                    for ( int i = 0; i < jsArray.length(); i++)
                    {
                        JSONObject jsonObject = jsArray.getJSONObject(i);
                        String name_short = jsonObject.optString("name_short");
                        String img= jsonObject.optString("picture");
                        String link = jsonObject.optString("link");
                        String description = jsonObject.optString("description");
                        String adCopy = jsonObject.optString("adcopy");

                        Double payout= jsonObject.optDouble("payout");

                        OfferModel list_item= new OfferModel(name_short,img,description,adCopy,link,payout);
                        list.add(list_item);




                    }

                } catch (JSONException jsonException) {
                    avi.setVisibility(View.GONE);
                    }finally {
                    Log.v("FUN", "List Size : " + list.size());
                    // Counted over the whole list, so it includes the first batch: 5 offers and
                    // then 3 give "7".
                    lastIndexSecond = String.valueOf(list.size() - 1);
                    avi.setVisibility(View.GONE);
                    requestCtype4Offers(countryCode);

                }

            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("FUN","Error: "+error.getLocalizedMessage());
            }
        });

        try {
            requestQueue.add(request);

        }
        catch (Exception e){
            Log.i("hello","Honey rewards");
        }


    }

    /**
     * Last link of the chain. It appends ctype=4 offers and only then builds the adapter, so the
     * adapter gets all three batches and both boundary indexes at once.
     */
    private void requestCtype4Offers(String countryCode){

        final String URL =
                "https://mobverify.com/api/v1/?affiliateid=YOUR_AFFILIATE_ID&country=" +
                        countryCode+"&device=android&ctype=4";

        JsonObjectRequest request =new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    JSONArray jsArray = response.getJSONArray("offers");

                    for ( int i = 0; i < jsArray.length(); i++)
                    {
                        JSONObject jsonObject = jsArray.getJSONObject(i);
                        String name_short = jsonObject.optString("name_short");
                        String img= jsonObject.optString("picture");
                        String link = jsonObject.optString("link");
                        String description = jsonObject.optString("description");
                        String adCopy = jsonObject.optString("adcopy");

                        Double payout= jsonObject.optDouble("payout");

                        OfferModel list_item= new OfferModel(name_short,img,description,adCopy,link,payout);
                        list.add(list_item);




                    }

                } catch (JSONException jsonException) {
                    avi.setVisibility(View.GONE);
                    }finally {
                    Log.v("FUN", "List Size : " + list.size());
                    avi.setVisibility(View.GONE);
                    // Both indexes are already set here, because this request is only sent from
                    // the second handler, which runs after the first.
                    offersAdapter=new OffersAdapter(list,getActivity(),lastIndexFirst,lastIndexSecond);
                    offersRecycler.setAdapter(offersAdapter);
                    offersAdapter.notifyDataSetChanged();

                }

            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("FUN","Error: "+error.getLocalizedMessage());
            }
        });

        requestQueue.add(request);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No answer reaches this fragment once its view is gone.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
        // Detaches the adapter so the recycler does not keep it after the view is gone.
        offersRecycler.setAdapter(null);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means no default network, and a network that exists but is not connected
        // also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
