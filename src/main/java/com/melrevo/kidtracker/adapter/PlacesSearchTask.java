/*
 * Fetches nearby police stations and hospitals from the Google Places search web service off the
 * main thread, then hands the parsed results to a PlacesListener. doInBackground returns the two
 * raw JSON bodies in a two-slot array, police first. onPostExecute, which AsyncTask runs on the
 * main thread, parses each slot and passes both lists to the callback in that order.
 */
package com.melrevo.kidtracker.adapter;

import android.os.AsyncTask;

import com.melrevo.kidtracker.model.Place;
import com.melrevo.kidtracker.places.PlacesListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlacesSearchTask extends AsyncTask<Object, Void, String[]> {

    final PlaceMarkers owner;
    private String location;
    private PlacesListener callback;

    public PlacesSearchTask(PlaceMarkers owner, String location, PlacesListener callback) {
        super();
        this.owner = owner;
        this.location = location;
        this.callback = callback;
    }

    /**
     * A null body yields an empty list. A JSON error keeps whatever places were added before it,
     * so a response with no "results" array also gives an empty list.
     */
    private static List<Place> parsePlaces(String response) {
        List<Place> places = new ArrayList<Place>();
        if(response == null)
            return places;
        try {
            JSONObject json = new JSONObject(response);
            JSONArray arr = json.getJSONArray("results");

            for(int i = 0; i < arr.length(); i++) {
                places.add(Place.jsonToPlace(arr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return places;
    }

    @Override
    protected String[] doInBackground(Object[] params) {

        // A slot stays null for any request that did not complete, and parsePlaces turns that into
        // an empty list.
        String[] responseString = new String[2];

        HttpClient policeClient = new DefaultHttpClient();
        HttpClient hospitalClient = new DefaultHttpClient();
        // The location text is inserted into the query as given, and the search radius is fixed at
        // 5000.
        HttpGet policeGet = new HttpGet("https://maps.googleapis.com/maps/api/place/search/json?types=police&location="
                +location+"&radius=5000&sensor=false&key="+this.owner.apiKey);
        HttpGet hospitalGet = new HttpGet("https://maps.googleapis.com/maps/api/place/search/json?types=hospital&location="
                +location+"&radius=5000&sensor=false&key="+this.owner.apiKey);

        // The requests run one after another. If the police request throws, the hospital request
        // is never sent and both slots stay null.
        try {
            HttpResponse policeResponse = policeClient.execute(policeGet);
            HttpEntity policeEntity = policeResponse.getEntity();
            responseString[0] = EntityUtils.toString(policeEntity);

            HttpResponse hospitalResponse = hospitalClient.execute(hospitalGet);
            HttpEntity hospitalEntity = hospitalResponse.getEntity();
            responseString[1] = EntityUtils.toString(hospitalEntity);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseString;
    }

    @Override
    protected void onPostExecute(String[] params) {

            super.onPostExecute(params);
            List<Place> policePlaces = parsePlaces(params[0]);
            List<Place> hospitalPlaces = parsePlaces(params[1]);
            this.callback.onPlacesUpdated(policePlaces, hospitalPlaces);
    }

}
