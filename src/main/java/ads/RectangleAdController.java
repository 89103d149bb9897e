/*
 * Banner variant with the medium rectangle size and type 3; on close it notifies a
 * RectangleAdsContainer instead of calling super.onClose().
 */
package ads;

import android.app.Application;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.RectangleAdsContainer;

/** 管理矩形广告的加载逻辑 */
public final class RectangleAdController extends BannerAdManager {
    protected RectangleAdController(int index, int size, Application context, String groupName, String admobId) {
        super(index, size, context, groupName, admobId);
    }

    @Override public int getAdType() { return 3; }
    @Override protected AdSize getAdSize() { return AdSize.MEDIUM_RECTANGLE; }

    @Override
    protected void onClose() {
        // Containers of any other type get no close notice.
        if (container instanceof RectangleAdsContainer)
            ((RectangleAdsContainer) container).onAdClosed();
    }
}
