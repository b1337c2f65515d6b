/*
 * Keeps one lazily created instance that owns the shared engine group. The group is built on first
 * request from the main activity's application, so every caller gets the same group and its shared
 * resources.
 */
package io.flutter.enginegroup;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 管理Flutter容器
 * 1、初始化Flutter容器
 * 2、管理Flutter容器
 */
public class DataModel {

    private int counter;
    private ArrayList<WeakReference<DataModelObserver>> observers = new ArrayList<>(0);

    private static DataModel mDataModel = null;

    public static DataModel getInstance() {
        if (null == mDataModel) {
            mDataModel = new DataModel();
        }
        return mDataModel;
    }

    /**
     * flutterEngineGroup主要是为多Engine而设计的，
     * 各Engine共享一些资源，以提高相关的性能。
     */
    private TdxFlutterEngineGroup mEnginesGroup = null;

    /**
     * Only the first call builds the group; later calls ignore ctx.
     */
    public void initFlutterEngineGroup(Context ctx) {
        if (null == mEnginesGroup) {
            mEnginesGroup = new TdxFlutterEngineGroup(ctx);
        }
    }

    public TdxFlutterEngineGroup getFlutterEngineGroup() {
        // The main activity must exist on the first call, since its application becomes the
        // group's context.
        initFlutterEngineGroup(tdxAppFuncs.getInstance().getMainActivity().getApplication());
        return mEnginesGroup;
    }

    public int getCounter() {
        return counter;
    }
}
