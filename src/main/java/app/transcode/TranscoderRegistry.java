/*
 * Keeps registered transcoders in insertion order and looks them up by source and target class,
 * with every method synchronized on the registry. A source type that is assignable to the target
 * goes straight to the pass-through transcoder; otherwise the first matching entry wins, so
 * earlier registrations take precedence.
 */
package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {

    private final ArrayList<TranscoderEntry> transcoders = new ArrayList<>();

    public final synchronized Transcoder get(Class sourceClass, Class targetClass) {
        // Already of the target type: no conversion needed.
        if (targetClass.isAssignableFrom(sourceClass)) {
            return PassThroughTranscoder.getInstance();
        }
        for (TranscoderEntry t : transcoders) {
            if (t.matches(sourceClass, targetClass)) {
                return t.transcoder;
            }
        }
        // A failed lookup throws instead of returning null.
        throw new IllegalArgumentException("No transcoder registered to transcode from "
                + sourceClass + " to " + targetClass);
    }

    /**
     * Adds the target class once for each matching entry, so two matching registrations give a
     * two-element list holding the same class, and an assignable pair such as Bitmap to Object
     * gives just Object. An empty list means no conversion is registered.
     */
    public final synchronized ArrayList findTranscodeTypes(Class sourceClass,
                                                           Class targetClass) {
        ArrayList list = new ArrayList();
        if (targetClass.isAssignableFrom(sourceClass)) {
            list.add(targetClass);
            return list;
        }
        for (TranscoderEntry t : transcoders) {
            if (t.matches(sourceClass, targetClass)) {
                list.add(targetClass);
            }
        }
        return list;
    }

    public final synchronized void register(Class sourceClass, Class targetClass,
                                            Transcoder transcoder) {
        transcoders.add(new TranscoderEntry(sourceClass, targetClass, transcoder));
    }
}
