/*
 * Manages one ad bound to a single id from a named ad group; create picks the id by index and
 * builds the subclass that matches the group's type. Progress is an integer state: load moves 0 to
 * 1 and calls doLoad, onLoaded records 2 on success or 3 on failure, show turns 2 into 4 through
 * showAd, markOpened sets 5, close sets 6, and reset sets 7 and calls releaseAd. Each step's guard
 * skips it once the state has passed that point. Subclasses supply loading, showing, releasing and
 * the ad type, and their SDK callback objects forward events to adListener. Registered
 * AdStateListeners are told of each step, and a listener added late has the current state replayed
 * to it.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import app.ads.AdStateManager;
import app.log.ActivityTracker;
import app.log.ToastUtils;
import app.util.ListUtil;

import java.util.ArrayList;

/** 管理广告的加载逻辑 */
public abstract class BaseAd {
    /**
     * Shared by all instances; each constructor takes the next value, so ids count up from 0 in
     * creation order and are used only by toString.
     */
    private static int idCounter = 0; // 用来给每个mBaseAd编号
    /**
     * Built once per instance with this ad as its argument; the load and full-screen callback
     * classes forward SDK events to it.
     */
    protected final AdListener adListener = new BannerListener(this); // adListener用来监听广告动作
    private final Context context;
    private final String groupName; // 广告组
    private final int size; // 广告组中广告id的个数
    private final String admobId; // 广告id
    private final int index; // admobId在广告组的索引
    private final int id;

    private int state; // 该广告的状态
    private int[] indexes; // 广告组中对应的id索引

    /**
     * Duplicates are kept out by addListener, and reset empties the list.
     */
    private final ArrayList<AdStateListener> listeners; // 监听器列表
    private long loadTime; // 最近一次加载回调的时间戳

    /**
     * 通过此函数创建admobId对应的广告
     * 
     * @param index     广告组中广告id的索引下标
     * @param groupName 广告组
     * @see AdmobIdGroup#getItems()
     * @see AdmobIdGroup#getType()
     */
    public static BaseAd create(Application context, int index, String groupName) {
        // A negative index returns null before any lookup; together with the index >= size check
        // below, only 0 to size-1 can produce an ad.
        if (index < 0)
            return null;
        if (AdStateManager.isAdsEnabled())
            ToastUtils.showToast(ActivityTracker.getInstance().getApplication2(), 0,
                    groupName + "正在使用Google官方测试id");
        AdmobIdGroup idGroup = RequestBuilder.getAdmobIdGroup(groupName);
        // An unknown group or a group with no ids also yields null, so callers must null-check the
        // result.
        if (idGroup == null) {
            return null;
        }
        ArrayList<String> ids = idGroup.getItems();
        int size = ListUtil.size(ids);
        if (size == 0) {
            return null;
        }
        if (index >= size) {
            return null;
        }
        String admobId = ids.get(index); // 获取该组第index个id
        int type = idGroup.getType(); // 组类型
        BaseAd baseAd;
        // Types not listed here fall to default and return null; native ads get the type itself,
        // so getAdType can report 4, 8 or 10.
        switch (type) {
            case 1:
                baseAd = new BannerAdManager(index, size, context, groupName, admobId); // 横幅广告
                break;
            case 6:
                baseAd = new AppOpenAdManager(index, size, context, groupName, admobId); // 开屏广告
                break;
            case 2:
                baseAd = new InterstitialAdController(index, size, context, groupName, admobId); // 插页广告，手动展示
                break;
            case 5:
                baseAd = new RewardedAdController(index, size, context, groupName, admobId); // 激励广告，手动展示
                break;
            case 7:
                baseAd = new RewardedInterstitialAdController(index, size, context, groupName, admobId); // 插页式激励广告，手动展示
                break;
            case 4:
            case 8:
            case 10:
                baseAd = new NativeAdController(context, groupName, type, admobId, index, size); // 原生广告，加载成功自动展示
                break;
            case 3: // 矩形广告
                baseAd = new RectangleAdController(index, size, context, groupName, admobId);
                break;
            default:
                baseAd = null;
                break;
        }
        return baseAd;
    }

    /**
     * State starts at its default 0, which is the only state in which load will run.
     */
    protected BaseAd(int index, int size, Application context, String groupName, String admobId) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        this.index = index;
        this.size = size;
        this.listeners = new ArrayList<>();
        this.id = idCounter++;
    }

    /** 增加新的监听器到监听器列表 */
    public final void addListener(AdStateListener listener) {
        // contains compares with equals, so adding the same listener twice registers it once and
        // replays state only the first time.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
        // A null listener is stored once but gets no replay; every notification loop skips null
        // entries.
        if (listener == null) return;
        // Replays the current state so a late listener learns what earlier ones were told; states
        // 0, 1 and 7 replay nothing.
        if (getState() == 2) { // 加载成功，直接回调加载成功
            listener.onLoaded(true);
        } else if (getState() == 3) {
            listener.onLoaded(false);
        } else if (getState() == 4) { // 已调用 show 并展示成功，直接回调 onReadyToShow
            listener.onReadyToShow();
        } else if (getState() == 5) {
            listener.onAdOpened();
        } else if (getState() == 6) {
            listener.onAdClosed();
        }
    }

    public final int getIndex() { return this.index; }

    public final Context getContext() { return this.context; }

    public final String getGroupName() { return this.groupName; }

    public final long getLoadTime() { return loadTime; }

    /**
     * 获取该广告组中所有id的索引下标
     * <P>第一个为当前索引，其余按顺序排列并跳过当前索引
     * @see #create(Application, int, String)
     */
    public final int[] getIndexes() {
        // Built lazily on the first call and cached until setIndexes replaces it.
        if (this.indexes == null) {
            this.indexes = new int[this.size];
            if (this.size > 0) {
                indexes[0] = this.index;
                // v walks 0 to size-1 and steps over the current index; for size 4 and index 2 the
                // result is [2, 0, 1, 3], and for index 0 it is [0, 1, 2, 3].
                for (int i = 1, v = 0; i < this.size; i++, v++) {
                    if (v == this.index) v++;
                    indexes[i] = v;
                }
            }
        }
        return this.indexes;
    }

    public int getState() { return this.state; }

    public abstract int getAdType();

    public final void load() {
        if (getState() == 0) { // 仅在初始状态加载
            // State becomes 1 before doLoad, so a load() call made while loading is ignored; after
            // reset (state 7) load never runs again.
            setState(1);
            doLoad(this.admobId);
        }
    }

    protected abstract void doLoad(String admobId);

    protected final void close() {
        // Runs once; any state at or past 6 has already been closed or reset.
        if (getState() >= 6) return;
        setState(6);
        // Iterates over a copy so a listener can call removeListener inside onAdClosed without a
        // ConcurrentModificationException; listeners are told before onClose, whose default reset
        // clears them.
        for (AdStateListener listener : new ArrayList<>(this.listeners)) {
            if (listener != null)
                listener.onAdClosed();
        }
        onClose();
    }

    /**
     * By default closing ends the instance through reset; NativeAdController and
     * RectangleAdController override this and skip reset.
     */
    protected void onClose() { reset(); }
    protected abstract void releaseAd();

    protected void onLoaded(boolean loaded)  {
        // Recorded on every call, including repeated ones that no longer change the state.
        this.loadTime = SystemClock.elapsedRealtime();
        boolean justLoaded = false;
        // In state 1 onLoaded(true) gives state 2 and listeners get true; a later onLoaded(true)
        // leaves state 2 and sends false, and once state is 3 every later call sends false.
        if (getState() < 2) { // 只有第一次回调传递加载结果，此后的均为false
            justLoaded = loaded;
            if (!loaded) { // 加载失败
                setState(3);
            } else { // 加载成功
                setState(2);
            }
        }
        for (AdStateListener listener : new ArrayList<>(this.listeners)) {
            if (listener != null)
                listener.onLoaded(justLoaded);
        }
    }

    /** 从监听器列表中移除 listener */
    public final void removeListener(AdStateListener listener) { listeners.remove(listener); }

    protected abstract boolean showAd(Activity activity);

    public final void reset() {
        // Idempotent through the 7 guard; listeners are cleared before releaseAd, so none is
        // notified about the release or afterwards.
        if (getState() >= 7) return;
        setState(7);
        listeners.clear();
        releaseAd();
    }

    /**
     * The caller's array is stored as given and returned by getIndexes from then on.
     */
    public final void setIndexes(int[] indexes) { this.indexes = indexes; }

    /**
     * No range check; every guard in this class compares against whatever value is set here.
     */
    public void setState(int state) { this.state = state; }

    public final void show(Activity activity) {
        if (getState() != 2) return; // show必须在已加载成功的情况下调用，否则忽略
        // If showAd returns false the state stays 2 and show can be called again; after success
        // the state is 4, so later calls return at the first check.
        if (showAd(activity)) {
            if (getState() < 4) {  // 第一次展示成功才回调
                setState(4);
                for (AdStateListener listener : this.listeners) {
                    if (listener != null)
                        listener.onReadyToShow();
                }
            }
        }
    }

    protected final void markOpened() {
        // Runs once: passes getAdType() to AdStateManager.recordType, then moves to 5 and notifies
        // listeners.
        if (getState() >= 5) return;
        AdStateManager.recordType(getAdType());
        setState(5);
        for (AdStateListener listener : this.listeners) {
            if (listener != null)
                listener.onAdOpened();
        }
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mAdmobIdIndex=" + index +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }
}
