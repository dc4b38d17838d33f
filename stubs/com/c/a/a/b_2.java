// Stand-in for Answers' AnswersAttributes (named "com.c.a.a.b_2" by the callers): an event's attributes.
package com.c.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {

    public final AnswersEventValidator a = new AnswersEventValidator();
    public final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, Number value) {
        values.put(key, value);
    }
}
