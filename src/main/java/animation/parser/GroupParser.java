/*
 * Reads one shape-group object from a JSON stream into a ShapeGroup. Each key is matched against a
 * fixed name table and its value is parsed into the field for that slot. Unknown keys have their
 * values skipped so the reader stays aligned on the next name. Keys missing from the input leave
 * their field null, or hidden false.
 */
package animation.parser;

import com.airbnb.lottie.LottieComposition;
import animatable.AnimatableTransform;
import animatable.AnimatableValue;
import content.ShapeGroup;
import json.JsonNames;
import json.JsonReader;

final class GroupParser {
    /**
     * The position in this table is the index selectName returns: 0 name, 1 color, 2 opacity, 3
     * transform, 4 hidden. Reordering it changes which case handles which key.
     */
    private static JsonNames names = JsonNames.of("nm", "c", "o", "tr", "hd");

    static ShapeGroup parse(JsonReader reader, LottieComposition composition) {
        String name = null;
        AnimatableValue color = null;
        AnimatableValue opacity = null;
        AnimatableTransform tr = null;
        boolean hidden = false;
        // The loop only consumes name/value pairs, so the caller must open the object before this
        // call and close it afterwards.
        while (reader.hasNext()) {
            switch (reader.selectName(names)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = AnimatableValueParser.parse(reader, composition, false);
                    break;
                case 2:
                    opacity = AnimatableValueParser.parse(reader, composition, false);
                    break;
                case 3:
                    tr = AnimatableTransformParser.parse(reader, composition);
                    break;
                case 4:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
            }
        }
        return new ShapeGroup(name, color, opacity, tr, hidden);
    }
}
