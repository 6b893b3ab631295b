// Stand-in for Pollfish's PollfishSurveyCompletedListener.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice);
}
