/*
 * File encoder that also reports which EncodeStrategy applies for the given options.
 */
package app.image;

public interface StrategyEncoder extends FileEncoder {
    EncodeStrategy getEncodeStrategy(Options options);
}
