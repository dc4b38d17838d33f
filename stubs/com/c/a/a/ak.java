// Stand-in for Answers' SignUpEvent (named "com.c.a.a.ak" by the callers).
package com.c.a.a;

public class ak extends AnswersEvent<ak> {
}
