package app.log;

/**
 * A cancel signal set on one thread and read on others.
 */
public final class ThreadSafeFlag {
    private volatile boolean flag;

    public void setFlag() {
        flag = true;
    }

    public boolean isFlag() {
        return flag;
    }
}
