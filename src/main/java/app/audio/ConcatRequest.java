/*
 * Insert request; createConcat reads segments, outputPath and count.
 */
package app.audio;

import java.util.ArrayList;

// 插入片段后保存为临时文件。
public final class ConcatRequest extends CutRequest {
    public ArrayList segments;
    public String outputPath;
    public int count;
}
