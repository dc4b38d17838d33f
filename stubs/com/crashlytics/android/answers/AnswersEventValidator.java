// Stand-in for Answers' event validator.
package com.crashlytics.android.answers;

public class AnswersEventValidator {

    /** True when the value is missing. */
    public boolean isNull(Object value, String paramName) {
        return value == null;
    }

    /** Names are kept as given. */
    public String limitStringLength(String value) {
        // Unlike Answers, long values are not cut short.
        return value;
    }
}
