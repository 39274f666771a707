/*
 * Base fragment that keeps the host activity as a Context for subclasses; it is set in onAttach,
 * so it is null before the fragment is attached.
 */
package com.ixvenor.xcfc.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有页签的基类，保存所在界面的上下文。
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
}
