/*
 * Runnable that reports a list of gifts in one batch through GiftReporter under the "sidebar"
 * source; SidebarSelector queues it whenever it resets the sidebar counts.
 */
package appwall.selector;

import java.util.ArrayList;
import java.util.List;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class SidebarBatchReportTask implements Runnable {
    final List entities;

    SidebarBatchReportTask(ArrayList entities) {
        this.entities = entities;
    }

    @Override
    public final void run() {
        GiftReporter.getInstance().reportBatch(this.entities, new ReportSource("sidebar"));
    }
}
