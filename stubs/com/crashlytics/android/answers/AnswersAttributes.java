// Stand-in for Answers' AnswersAttributes: an event's attributes, which go nowhere.
package com.crashlytics.android.answers;

public class AnswersAttributes {

    public final AnswersEventValidator validator = new AnswersEventValidator();

    public void put(String key, String value) {
    }

    public void putAttribute(String key, Number value) {
    }
}
