/*
 * Runnable that reports one gift through GiftReporter, choosing the source by kind: 0 reports
 * under "dialog" and any other value under "sidebar". DialogSelector queues it with kind 0.
 */
package appwall.selector;

import com.prisario.appwall.GiftEntity;

import appwall.gift.GiftReporter;
import report.ReportSource;

final class ShowReportTask implements Runnable {
    final GiftEntity entity;
    public final int kind;

    public ShowReportTask(GiftEntity entity, int kind) {
        this.kind = kind;
        this.entity = entity;
    }

    @Override
    public final void run() {
        int i = kind;
        GiftEntity giftEntity = entity;
        switch (i) {
            case 0:
                GiftReporter.getInstance().report(giftEntity, new ReportSource("dialog"));
                break;
            default:
                GiftReporter.getInstance().report(giftEntity, new ReportSource("sidebar"));
                break;
        }
    }
}
