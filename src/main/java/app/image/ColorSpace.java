/*
 * Two colour spaces an image can be requested in.
 */
package app.image;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3
}
