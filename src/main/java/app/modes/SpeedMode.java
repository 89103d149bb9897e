/*
 * Three fixed SpeedMode constants, each a distinct instance, so values compare by reference.
 */
package app.modes;

public final class SpeedMode {
    public static final SpeedMode FAST;
    public static final SpeedMode NORMAL;
    public static final SpeedMode SLOW;
    
    static {
        SLOW = new SpeedMode();
        NORMAL = new SpeedMode();
        FAST = new SpeedMode();
    }
    
    protected SpeedMode() {
    }
}
