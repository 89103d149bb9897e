/*
 * Holds one integer style resource identifier; the private constructor keeps the class from being
 * instantiated.
 */
package com.google.android.play.corecommon;

public final class R$style {
    public static final int Theme_PlayCore_Transparent = 2131755504;

    private R$style() {
    }
}
