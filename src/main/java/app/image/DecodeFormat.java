/*
 * Pixel formats a decoder may prefer: ARGB_8888 or RGB_565.
 */
package app.image;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
