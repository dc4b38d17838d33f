// Stand-in for one of Answers' predefined events (named "com.c.a.a.o" by the callers; which one is not
// known), logged after a children sync.
package com.c.a.a;

public class o extends AnswersEvent<o> {
}
