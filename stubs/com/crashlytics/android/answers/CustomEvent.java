// Stand-in for Answers' CustomEvent, logged after a children sync.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
}
