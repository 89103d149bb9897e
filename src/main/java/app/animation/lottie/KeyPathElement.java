/*
 * Contract for an element that can be located by a KeyPath and can have a property set through a
 * LottieValueCallback.
 */
package app.animation.lottie;

import java.util.ArrayList;

import com.airbnb.lottie.value.LottieValueCallback;

public interface KeyPathElement {
    void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2);

    void setValue(LottieValueCallback valueCallback, Object obj);
}
