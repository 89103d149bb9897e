/*
 * Receives the loaded policy as an HTML string.
 */
package privacy;

public interface PolicyView {
    void onPolicyLoaded(String html);
}
