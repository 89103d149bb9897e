package androidx.core.text;

/** Maps the encoder quality 1 (low), 2 (medium) and 3 (high) to a bit rate in kbps. */
public final class e_2 {
    public static int a(int quality) {
        return quality == 1 ? 64 : quality == 3 ? 192 : 128;
    }
}
