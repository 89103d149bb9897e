package app.audio;

import java.util.ArrayList;

// 截取后保存到输出目录，mode 为 3 时插入片段，否则按起止位置截取。
public final class SplitRequest extends CutRequest {
    public ArrayList segments;
    public String outputPath;
    public int bitrate;
    /**
     * Mode 1 passes true to createTrimSegments; mode 3 inserts segments instead of trimming.
     */
    public int mode;
}
