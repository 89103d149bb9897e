/*
 * Mutable holder for the availability result handed to the settings listener.
 */
package appupdate;

public final class UpdateFlag {
    private boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
