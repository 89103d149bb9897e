/*
 * Runnable that reports one gift through GiftReporter under the "rate" source; RateSelector queues
 * it for each single pick.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class RateReportTask implements Runnable {
    final GiftEntity entity;

    RateReportTask(GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public final void run() {
        GiftReporter.getInstance().report(this.entity, new ReportSource("rate"));
    }
}
