// Robolectric shadow standing in for the native methods of com.lb.library.AndroidUtil (the maker's
// absent "android_util" library): start opens the screen, end finishes it, initInternal does nothing.
package shadows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lb.library.AndroidUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidUtil.class)
public class ShadowAndroidUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void start(Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Implementation
    protected static void end(Activity activity) {
        activity.finish();
    }

    @Implementation
    protected static void initInternal(Context context, int type) {
    }
}
