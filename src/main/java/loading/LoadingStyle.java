package loading;

/**
 * How a LoadingDrawable looks: arc colour, stroke width and size in px.
 */
public class LoadingStyle {
    final int color;
    final float strokeWidth;
    final int size;

    LoadingStyle(int color, float strokeWidth, int size) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.size = size;
    }
}
