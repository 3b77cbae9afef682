package app.activeinfo;

import android.app.Activity;

import com.zalbezo.gp.listener.OnActiveInfoListener;

import app.activeinfo.callback.ActiveInfoCallback;
import app.activeinfo2.ActiveInfoModule;

/**
 * 活动信息相关的管理类。
 */
public final class ActiveInfoManager implements ActiveInfoCallback {

    /**
     * 单例持有者实例，负责保证该管理类仅创建一个实例。
     */
    public static final ActiveInfoSingleton holder = new ActiveInfoSingleton();

    /**
     * 持有的 Activity 实例。
     */
    public final Activity activity;

    /**
     * 持有延迟初始化对象的辅助实例。
     */
    public final ActiveInfoModule helper;

    /**
     * mServerId, mRoleId, mSdkUid and onActiveInfoListener stay null until assigned from outside.
     */
    public String mServerId;

    public String mRoleId;

    public String mSdkUid;

    public OnActiveInfoListener onActiveInfoListener;

    public static ActiveInfoManager getInstance(Activity activity) {
        return (ActiveInfoManager) holder.getInstance(activity);
    }


    /**
     * 构造函数。
     *
     * @param activity 持有的 Activity 实例。
     */
    public ActiveInfoManager(Activity activity) {

        // Stored as given; null is not rejected here.
        this.activity = activity;
        // Each manager gets its own ActiveInfoModule, and so its own Lazy wrapper.
        this.helper = new ActiveInfoModule();
    }
}
