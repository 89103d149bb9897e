package app.animation.lottie;

import java.util.ArrayList;

import values.ValueCallback;

/**
 * Elements that a KeyPath can resolve to and that accept value callbacks.
 */
public interface KeyPathElement {
    void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2);

    void setValue(ValueCallback valueCallback, Object obj);
}
