/*
 * Turns the location payload into the flat list the adapter shows. The payload is a JSON object
 * whose keys are region names and whose values are arrays of city objects; each key yields a
 * RegionItem followed by one CityItem per array entry. The remaining overrides give
 * SimpleListLoader an empty RequestParams, a cache file path under the account directory, and the
 * value of UrlProvider.apiUrl for /v1/admin/getcountry.
 */
package com.elverix.aajachat.business.loctionchoose;

import com.elverix.aajachat.business.loctionchoose.model.CityItem;
import com.elverix.aajachat.business.loctionchoose.model.LocationItem;
import com.elverix.aajachat.business.loctionchoose.model.RegionItem;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.list.loader.SimpleListLoader;

import app.network.upload.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataLoader extends SimpleListLoader<LocationItem> {

    LocationDataLoader(ListCallback callback) {
        super(callback);
    }

    @Override
    public List<LocationItem> queryItems(String rawData) {
        // Example: {"East":[{"name":"X","code":"7"}]} gives a RegionItem named East followed by a
        // CityItem named X with code 7.
        List<LocationItem> items = new ArrayList<>();
        try {
            // each key is a region header followed by its entries
            JSONObject jsonObject = new JSONObject(rawData);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                RegionItem regionItem = new RegionItem();
                regionItem.name = key;
                items.add(regionItem);
                JSONArray citySet = jsonObject.optJSONArray(key);
                for (int i = 0; i < citySet.length(); i++) {
                    JSONObject cityJson = citySet.getJSONObject(i);
                    CityItem cityItem = new CityItem();
                    // optString returns an empty string when name or code is absent, so a city
                    // without them still gets a row.
                    cityItem.name = cityJson.optString("name");
                    String id = cityJson.optString("id");
                    cityItem.code =  cityJson.optString("code");
                    items.add(cityItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public RequestParams getType() {
        return new RequestParams();
    }

    @Override
    public String getDescription() {
        return StoragePaths.getAccountDir() + "location_cache_file.json";
    }

    @Override
    public String getName() {
        return UrlProvider.apiUrl("/v1/admin/getcountry");
    }
}
