// Stand-in for Answers' PurchaseEvent; MICRO_CONSTANT is the micro-units factor for prices.
package com.crashlytics.android.answers;

import java.math.BigDecimal;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    public static final BigDecimal MICRO_CONSTANT = BigDecimal.valueOf(1000000L);
}
