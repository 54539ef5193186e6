/*
 * Contract for a page lifecycle that reports its current stage, accepts observers and receives
 * each stage transition with optional arguments, plus state save and restore through a Bundle.
 * BaseActivity passes null arguments and calls the stages in enum order from Initialize to
 * Finalize, with Resume and Pause able to repeat.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;

import com.didi.hotpatch.Hack;

public interface IPageLifecycle {

    //当前页面的生命流程
    enum PageStatus {
        // 构建实例，初始化必要的变量与状态
        Initialize,
        // onCreate
        Create,
        // onResume
        Resume,
        // onPause
        Pause,
        // onDestroy
        Destroy,
        // 清理资源，在这里移除强引用等
        Finalize;

        PageStatus() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    PageStatus currentStatus();

    boolean addObserver(LifecycleObserver observer);

    void onInitialize(LifecycleArgs args);

    void onCreate(LifecycleArgs args);

    void onResume(LifecycleArgs args);

    void onPause(LifecycleArgs args);

    void onDestroy(LifecycleArgs args);

    void onFinalize(LifecycleArgs args);

    void onSaveInstanceState(LifecycleArgs args, Bundle outState);

    void onRestoreInstanceState(LifecycleArgs args, Bundle savedState);

}
