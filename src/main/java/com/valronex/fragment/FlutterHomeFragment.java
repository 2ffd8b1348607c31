/*
 * Hosts a Flutter screen inside a plain fragment. onCreateView inflates a container layout,
 * creates a FlutterView for the "first_page_flutter" route tied to the fragment's lifecycle,
 * registers the channel plugin with that view, and adds it to the container. The container is made
 * visible, and the status bar translucent, only when the Flutter view reports its first frame.
 */
package com.valronex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.flutter.facade.Flutter;
import io.flutter.plugins.BxgFlutterChannelPlugin;
import io.flutter.view.FlutterView;

/**
 * 首页
 */
public class FlutterHomeFragment extends Fragment {

    /**
     * 获取实例
     */
    public static Fragment newInstance() {
        return new FlutterHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_flutter_container, container, false);
        LinearLayout docker = (LinearLayout) view.findViewById(R.id.flutter_container);
        // Records an analytics event each time the view is created, so a recreated view logs it
        // again.
        ZhugeSDK.getInstance().track(getContext(), "APP_进入首页");
        // A new Flutter view is built on every onCreateView call and is bound to this fragment's
        // lifecycle rather than to the activity's.
        FlutterView flutterView = Flutter.createView(getActivity(), getLifecycle(), "first_page_flutter");
        BxgFlutterChannelPlugin.getInstance().register(getContext(), flutterView);
        flutterView.addFirstFrameListener(new FlutterView.FirstFrameListener() {
            @Override
            public void onFirstFrame() {
                // docker is captured by the listener, which is why it is a local that never
                // changes after assignment.
                docker.setVisibility(View.VISIBLE);
                QMUIStatusBarHelper.translucent(getActivity());
            }
        });
        docker.addView(flutterView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
