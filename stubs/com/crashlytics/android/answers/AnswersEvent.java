// Stand-in for Answers' event base: a validator, the custom attributes and the predefined ones.
package com.crashlytics.android.answers;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    public final AnswersEventValidator validator = new AnswersEventValidator();
    public final AnswersAttributes customAttributes = new AnswersAttributes();
    public final AnswersAttributes predefinedAttributes = new AnswersAttributes();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return (T) this;
    }
}
