/*
 * Three fixed ScaleMode constants, each a distinct instance, so values compare by reference.
 */
package app.modes;

public final class ScaleMode {
    public static final ScaleMode LARGE;
    public static final ScaleMode MEDIUM;
    public static final ScaleMode SMALL;
    
    static {
        SMALL = new ScaleMode();
        MEDIUM = new ScaleMode();
        LARGE = new ScaleMode();
    }
    
    protected ScaleMode() {
    }
}
