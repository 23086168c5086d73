package com.androidfung.geoip.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidfung.geoip.model.GeoIpResponseModel;

import org.json.JSONObject;

/**
 * Stand-in for the geo-IP library, which no registry here serves: asks a geo-IP web service over
 * Volley for the caller's country. The service's URL is the system property geoip.url, by default
 * the stand-in service of stubs/server.py. A failed request reaches the error listener.
 */
public class ApiManager {
    private final RequestQueue requestQueue;

    public ApiManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void getGeoIpInfo(final Response.Listener<GeoIpResponseModel> listener, Response.ErrorListener errorListener) {
        String url = System.getProperty("geoip.url", "https://geoip.local/json");
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(new GeoIpResponseModel(response.optString("countryCode")));
            }
        }, errorListener));
    }
}
