/*
 * Yields the FeedbackManagerHistory produced by AppModule.feedbackManagerHistory, with no
 * dependencies and a fresh module call on each get.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.feedback.FeedbackManagerHistory;

public final class AppModule_FeedbackManagerHistoryFactory implements Factory<FeedbackManagerHistory> {
  private final AppModule module;

  public AppModule_FeedbackManagerHistoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FeedbackManagerHistory get() {
    return feedbackManagerHistory(module);
  }

  public static AppModule_FeedbackManagerHistoryFactory create(AppModule module) {
    return new AppModule_FeedbackManagerHistoryFactory(module);
  }

  public static FeedbackManagerHistory feedbackManagerHistory(AppModule instance) {
    // A null history from the module is reported as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.feedbackManagerHistory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
