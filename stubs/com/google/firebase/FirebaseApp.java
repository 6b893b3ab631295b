// Stand-in for Firebase's FirebaseApp: there is no backend, so initialising only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        Log.d("FirebaseApp", "initializeApp (stand-in, no network)");
        return new FirebaseApp();
    }
}
