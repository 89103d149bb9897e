/*
 * Holds one scale, toggle and speed mode, starting at SMALL, OFF and SLOW. getScale returns the
 * ToggleMode field and getToggle returns the ScaleMode field.
 */
package app.modes;

public final class ModeHolder {
    private ScaleMode scale;
    private SpeedMode speed;
    private ToggleMode toggle;
    
    public ModeHolder() {
        this.scale = ScaleMode.SMALL;
        this.toggle = ToggleMode.OFF;
        this.speed = SpeedMode.SLOW;
    }
    
    public final ToggleMode getScale() {
        return this.toggle;
    }
    
    public final SpeedMode getSpeed() {
        return this.speed;
    }
    
    public final ScaleMode getToggle() {
        return this.scale;
    }
    
    public final void resetToggle() {
        // Sets ON rather than the OFF the constructor chose; resetSpeed likewise sets NORMAL
        // rather than SLOW.
        this.toggle = ToggleMode.ON;
    }
    
    public final void resetSpeed() {
        this.speed = SpeedMode.NORMAL;
    }
}
