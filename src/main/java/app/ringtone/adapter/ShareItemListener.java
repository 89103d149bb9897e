package app.ringtone.adapter;

/**
 * What a tap in the share grid asks of its dialog: send to one app, or show every app.
 */
public interface ShareItemListener {
    void shareToComponent(String packageName, String className);

    void notifyDataChanged();
}
