/*
 * Opens ExportSuccessActivityEx with the recorder file built by a type-0 ExportRunnable. The
 * activity comes from that runnable's data, so this must only be created from a type-0
 * ExportRunnable, whose data is a CompressScanListener.
 */
package com.prisario.ringtone.activity;

import com.prisario.ringtone.entity.RecorderFile;

final class ExportSuccessRunnable implements Runnable
{
    final ExportRunnable outer;
    final RecorderFile file;

    ExportSuccessRunnable(ExportRunnable exportRunnable, RecorderFile recorderFile)
    {
        this.outer = exportRunnable;
        this.file = recorderFile;
    }

    @Override
    public final void run()
    {
        ExportSuccessActivityEx.launch(((CompressScanListener) this.outer.data).activity, this.file);
    }
}
