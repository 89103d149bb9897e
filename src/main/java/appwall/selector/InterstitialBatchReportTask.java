/*
 * Runnable that reports a whole list of gifts through GiftReporter under the "interstitial"
 * source; InterstitialSelector queues it when a new round starts.
 */
package appwall.selector;

import java.util.ArrayList;
import java.util.List;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class InterstitialBatchReportTask implements Runnable {
    final List entities;

    InterstitialBatchReportTask(ArrayList entities) {
        this.entities = entities;
    }

    @Override
    public final void run() {
        GiftReporter.getInstance().reportBatch(this.entities, new ReportSource("interstitial"));
    }
}
