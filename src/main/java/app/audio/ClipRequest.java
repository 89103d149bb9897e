/*
 * Single-range cut; createCut uses path as the clip title prefix.
 */
package app.audio;

// ========== 截取参数 ==========
// 截取单段并保存为临时文件。
public final class ClipRequest extends CutRequest {
    public String path;
}
