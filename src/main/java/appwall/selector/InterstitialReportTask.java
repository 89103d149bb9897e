/*
 * Runnable that reports one gift through GiftReporter under the "interstitial" source;
 * InterstitialSelector runs it on a background executor after each pick.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class InterstitialReportTask implements Runnable {
    final GiftEntity entity;

    InterstitialReportTask(GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public final void run() {
        GiftReporter.getInstance().report(this.entity, new ReportSource("interstitial"));
    }
}
