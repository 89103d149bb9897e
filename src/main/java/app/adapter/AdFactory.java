package app.adapter;

import app.util.SuppressAwareThrowableHandler;

import modern.ModernSuppressionStrategy;

import suppression.DefaultSuppressionStrategy;
import suppression.SuppressionStrategy;

public class AdFactory extends SuppressAwareThrowableHandler {
    @Override // app.util.SuppressAwareThrowableHandler
    public final SuppressionStrategy createStrategy() {
        Integer num = SdkLevel.sdkInt;
        // An unknown level or level 34 and above takes the newer strategy
        if (((num == null || num.intValue() >= 34) ? (char) 1 : (char) 0) != 0) {
            return new ModernSuppressionStrategy();
        }
        return new DefaultSuppressionStrategy();
    }
}
