// Stand-in for Answers' SignUpEvent.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
}
