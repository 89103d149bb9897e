/*
 * Replaces a gift's title with one fixed string resource and its details with one of several
 * resources, chosen by the gift's position. Empty strings leave the existing values in place, and
 * any failure is swallowed.
 */
package appwall.gift;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import app.log.AppLog;

public final class GiftTextResolver {
    private int[] detailResIds;
    private int titleResId;

    public GiftTextResolver(int titleResId, int[] detailResIds) {
        this.titleResId = titleResId;
        this.detailResIds = detailResIds;
    }

    public final void fillEntity(Context context, int position, GiftEntity giftEntity) {
        try {
            String string = context.getString(this.titleResId);
            if (!TextUtils.isEmpty(string)) {
                giftEntity.setTitle(string);
            }
            int[] resIds = this.detailResIds;
            // The position wraps around the array, so with 3 ids position 4 uses index 1. A
            // negative position or an empty array throws, and the catch below absorbs it, so no
            // details are set in that case.
            String details = context.getString(resIds[position % resIds.length]);
            if (!TextUtils.isEmpty(details)) {
                giftEntity.setDetails(details);
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
    }
}
