/*
 * Window-level settings shared by every dialog config, plus buildKey, which names a dialog in
 * BaseDialog's registry.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DialogConfig {
    public boolean allCaps;
    public boolean canceledOnTouchOutside;
    public boolean cancelable;
    public Drawable background;
    public int height;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int width;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public String tag;
    protected String key;
    public float dimAmount;

    /**
     * Computed once and cached in key, so later changes to tag or to the fields behind hashCode do
     * not change it. The key is the context's toString() followed by the tag, for example "X@1a2b"
     * plus "rename" gives "X@1a2brename". Without a tag, the number from toString().hashCode()
     * follows the prefix instead.
     */
    public final String buildKey(Context context) {
        StringBuilder sb;
        if (key == null) {
            if (tag == null) {
                sb = new StringBuilder();
                sb.append(context.toString());
                sb.append(toString().hashCode());
            } else {
                sb = new StringBuilder();
                sb.append(context.toString());
                sb.append(tag);
            }
            key = sb.toString();
        }
        return key;
    }
}
