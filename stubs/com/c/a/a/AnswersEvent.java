// Stand-in for Answers' event base (never named by the callers): a validator (a), the custom attributes
// (b) and the predefined ones (c).
package com.c.a.a;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    public final AnswersEventValidator a = new AnswersEventValidator();
    public final b_2 b = new b_2();
    public final b_2 c = new b_2();

    /** putCustomAttribute */
    @SuppressWarnings("unchecked")
    public T a(String key, String value) {
        b.a(key, value);
        return (T) this;
    }
}
