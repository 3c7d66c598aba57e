/*
 * Abstract callback with separate handlers for JSON parsing failures and I/O failures.
 */
package com.kl.mintti.fragment.country_picker;

import java.io.IOException;

import org.json.JSONException;

public abstract class ExceptionCallback {
    public abstract void onJSONException(JSONException e);

    public abstract void onIOException(IOException e);
}
