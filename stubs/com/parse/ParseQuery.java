// Stand-in for Parse's ParseQuery: the hosted Parse service is gone, so every query fails with no object.
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParseQuery<T extends ParseObject> {

    private final String className;

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public void getFirstInBackground(GetCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.done(null, new ParseException("Parse is not available; no " + className + " object")));
    }
}
