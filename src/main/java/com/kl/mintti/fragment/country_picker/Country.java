package com.kl.mintti.fragment.country_picker;

import android.content.Context;

import com.kl.mintti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A country with its international calling code, e.g. code 86 for China. The picker hands it to
 * the screens that asked for it as JSON.
 */
public class Country implements PyEntity {
    private static final String KEY_CODE = "code";
    private static final String KEY_NAME = "name";

    public int code;
    public String name;

    public Country(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The names are English, so they are their own spelling for sorting and the letter index.
     */
    @Override
    public String getPinyin() {
        return name;
    }

    public String toJson() {
        try {
            return new JSONObject().put(KEY_CODE, code).put(KEY_NAME, name).toString();
        } catch (JSONException e) {
            // put only fails for a null key or a non-finite number, neither of which occurs here.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for null or malformed JSON.
     */
    public static Country fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.getInt(KEY_CODE), object.getString(KEY_NAME));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the countries shipped in res/raw/countries.json, sorted by name. A read or parse
     * failure goes to callback and gives the countries read so far.
     */
    public static ArrayList<Country> load(Context context, ExceptionCallback callback) {
        ArrayList<Country> countries = new ArrayList<>();
        try (InputStream is = context.getResources().openRawResource(R.raw.countries)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                countries.add(new Country(object.getInt(KEY_CODE), object.getString(KEY_NAME)));
            }
        } catch (IOException e) {
            if (callback != null) callback.onIOException(e);
        } catch (JSONException e) {
            if (callback != null) callback.onJSONException(e);
        }
        Collections.sort(countries, (c1, c2) -> c1.getPinyin().compareToIgnoreCase(c2.getPinyin()));
        return countries;
    }
}
