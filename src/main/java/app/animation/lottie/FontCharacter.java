/*
 * Describes one glyph: the list of its shapes, the character, its size, and its font family and
 * style. The hash comes from the character, style and family only, so size and shapes have no
 * effect on it.
 */
package app.animation.lottie;

import java.util.ArrayList;
import java.util.List;

public final class FontCharacter {
    private final char character;
    private final String family;
    private final double size;
    private final List shapes;
    private final String style;

    public FontCharacter(ArrayList arrayList, char c, double d, String str, String str2) {
        this.shapes = arrayList;
        this.character = c;
        this.size = d;
        this.family = str;
        this.style = str2;
    }

    public final List getShapes() {
        return this.shapes;
    }

    public final double getSize() {
        return this.size;
    }

    @Override
    public final int hashCode() {
        String str = this.style;
        return hashFor(this.character, str, this.family);
    }

    /**
     * Computes (c*31 + style.hashCode())*31 + family.hashCode(). For 'A' (65) the first step gives
     * 2015. A null style or family throws NullPointerException.
     */
    public static int hashFor(char c, String str, String str2) {
        return (str2.hashCode() + ((str.hashCode() + ((0 + c) * 31)) * 31));
    }
}
