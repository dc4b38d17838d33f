// Stand-in for Answers' PurchaseEvent (named "com.c.a.a.v" by the callers); d is the micro-units factor for
// prices.
package com.c.a.a;

import java.math.BigDecimal;

public class v extends AnswersEvent<v> {

    public static final BigDecimal d = BigDecimal.valueOf(1000000L);
}
