package visibility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.prisario.appwall.GiftEntity;

import java.io.File;

/** What the app wall shows of a gift: its badges, whether it is still promoted, its cached images. */
public final class GiftVisibility {
    /** A gift is promoted until the user has opened it once. */
    public static boolean isVisible(GiftEntity gift) {
        return gift.getClicked() == 0;
    }

    /** [0] shows the "new" badge, [1] the "hot" one. */
    public static boolean[] getBadgeFlags(GiftEntity gift) {
        return new boolean[]{isVisible(gift) && !gift.isUpdated(), isVisible(gift) && gift.isUpdated()};
    }

    private static File cacheDir;

    public static void setCacheDir(File dir) {
        cacheDir = new File(dir, "appwall");
    }

    /** The file where the image (or other download) under key is cached. */
    public static String getVisibilityKey(String key) {
        File dir = cacheDir;
        return new File(dir, Integer.toHexString(key.hashCode())).getAbsolutePath();
    }

    /** The text led by the given drawable. */
    public static CharSequence buildDescription(Context context, int drawableRes, String text) {
        SpannableString string = new SpannableString("  " + text);
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        int size = (int) (context.getResources().getDisplayMetrics().density * 16);
        drawable.setBounds(0, 0, size, size);
        string.setSpan(new ImageSpan(drawable), 0, 1, 33);
        return string;
    }

    public static Uri toImageUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
