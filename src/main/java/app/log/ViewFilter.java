package app.log;

/**
 * Picks the views that ViewUtils.setEnabledRecursive leaves as they are.
 */
public interface ViewFilter {
    boolean accept(Object view);
}
