// Stand-in for Answers' AnswersAttributes (named "com.c.a.a.b_2" by the callers): an event's attributes,
// which go nowhere.
package com.c.a.a;

public class b_2 {

    public final AnswersEventValidator a = new AnswersEventValidator();

    public void a(String key, String value) {
    }

    public void a(String key, Number value) {
    }
}
