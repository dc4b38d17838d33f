// Stand-in for Answers' LoginEvent (named "com.c.a.a.t" by the callers).
package com.c.a.a;

public class t extends AnswersEvent<t> {
}
