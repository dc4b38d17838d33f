// Stand-in for Answers' LoginEvent.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent putMethod(String loginMethod) {
        // The attribute is dropped, unlike the real event.
        predefinedAttributes.put("method", loginMethod);
        return this;
    }

    public LoginEvent putSuccess(boolean loginSucceeded) {
        predefinedAttributes.put("success", Boolean.toString(loginSucceeded));
        return this;
    }
}
