/*
 * Two fixed ToggleMode constants, ON and OFF, compared by reference.
 */
package app.modes;

public final class ToggleMode {
    public static final ToggleMode OFF;
    public static final ToggleMode ON;
    
    static {
        ON = new ToggleMode();
        OFF = new ToggleMode();
    }
    
    protected ToggleMode() {
    }
}
