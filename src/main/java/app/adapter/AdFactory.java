/*
 * Overrides the base handler's factory hook to pick a kotlin Random implementation from the SDK
 * level held in SdkVersion.
 */
package app.adapter;

import app.util.SuppressAwareThrowableHandler;

import app.util.SdkVersion;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class AdFactory extends SuppressAwareThrowableHandler {
    @Override // app.util.SuppressAwareThrowableHandler
    public final Random createStrategy() {
        Integer num = SdkVersion.sdkInt;
        // An unknown level or level 34 and above takes the newer strategy
        if (((num == null || num.intValue() >= 34) ? (char) 1 : (char) 0) != 0) {
            return new PlatformThreadLocalRandom();
        }
        return new FallbackThreadLocalRandom();
    }
}
