package app.actionmode;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * The platform ActionMode that ActionModeCallbackWrapper hands out for one mode.
 */
final class ActionModeWrapper extends SupportActionModeWrapper
{
    final ActionModeBase mode;
    
    ActionModeWrapper(final Context context, final ActionModeBase mode) {
        super(context, mode);
        this.mode = mode;
    }
}
