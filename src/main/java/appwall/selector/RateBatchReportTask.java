/*
 * Runnable that reports a list of gifts in one batch through GiftReporter under the "rate" source;
 * RateSelector queues it when a round restarts.
 */
package appwall.selector;

import java.util.ArrayList;
import java.util.List;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class RateBatchReportTask implements Runnable {
    final List entities;

    RateBatchReportTask(ArrayList entities) {
        this.entities = entities;
    }

    @Override
    public final void run() {
        GiftReporter.getInstance().reportBatch(this.entities, new ReportSource("rate"));
    }
}
