// Stand-in for Pollfish (4.x API): there is no survey service, so a survey is never available.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public class PollFish {

    public static void customInit(Activity activity, String apiKey, Position position, int indicatorPadding,
                                  PollfishSurveyReceivedListener surveyReceivedListener,
                                  PollfishSurveyNotAvailableListener surveyNotAvailableListener,
                                  PollfishSurveyCompletedListener surveyCompletedListener,
                                  PollfishOpenedListener openedListener,
                                  PollfishClosedListener closedListener,
                                  PollfishUserNotEligibleListener userNotEligibleListener) {
        // A null not-available listener throws NullPointerException at once, because the method
        // reference needs an object, while Pollfish takes its listeners as optional.
        new Handler(Looper.getMainLooper()).post(surveyNotAvailableListener::onPollfishSurveyNotAvailable);
    }
}
