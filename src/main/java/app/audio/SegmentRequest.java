package app.audio;

import java.util.ArrayList;

// 生成预览用的临时文件。
public final class SegmentRequest extends CutRequest {
    public ArrayList segments;
    /**
     * Used only as the title base; the preview file always goes to temp_preview in the temp
     * directory.
     */
    public String outputPath;
}
