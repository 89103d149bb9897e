/*
 * Runnable that GiftDataSource.checkGiftInstallState submits to a ThreadPools executor. It
 * compares each gift's stored installed flag with whether its package is installed now. Entities
 * that differ are updated in place and collected. If any changed, the data source's listener is
 * notified once. Without an application instance nothing is checked and no notice is sent.
 */
package app.prinolia;

import android.app.Application;

import com.prisario.appwall.GiftEntity;

import app.log.ActivityTracker;
import app.ringtone.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GiftInstallRefreshTask implements Runnable {
    final GiftDataSource owner;
    final List entities;

    GiftInstallRefreshTask(final GiftDataSource owner, final ArrayList entities) {
        this.owner = owner;
        this.entities = entities;
    }

    @Override
    public final void run() {
        ArrayList localList = new ArrayList();
        Application application = ActivityTracker.getInstance().getApplication2();
        if (application != null) {
            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                GiftEntity localGiftEntity = (GiftEntity) iterator.next();
                boolean installed = AppUtils.isPackageInstalled(application, localGiftEntity.getPackageName());
                // Only mismatches count. For example, 5 gifts with one changed package update that
                // one entry and send a single notification.
                if (localGiftEntity.isInstalled() != installed) {
                    localGiftEntity.setInstalled(installed);
                    localList.add(localGiftEntity);
                }
            }
        }
        if (!localList.isEmpty()) {
            GiftDataSource source = owner;
            source.listener.notifyDataChanged();
        }
    }
}
