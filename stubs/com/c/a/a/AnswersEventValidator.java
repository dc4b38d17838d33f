// Stand-in for Answers' event validator (never named by the callers).
package com.c.a.a;

public class AnswersEventValidator {

    /** isNull: true when the value is missing. */
    public boolean a(Object value, String paramName) {
        return value == null;
    }

    /** limitStringLength: names are kept as given. */
    public String a(String value) {
        return value;
    }
}
