/*
 * Hosts a web page of interview answers and bridges it to native code. One of the two factories
 * picks the mode, onCreate reads the arguments, onCreateView binds the views and registers a
 * connectivity receiver, and onActivityCreated builds the page URL and loads it. The page calls
 * back through postMessage, which runs on the UI thread and either forwards favorite changes to
 * the Flutter channel, opens an image preview, or starts a feedback screen. Links stay inside the
 * WebView only for the detail host. Fullscreen video swaps the WebView for a landscape container,
 * and network changes are pushed into the page as a numeric type.
 */
package com.valronex.fragment.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.utils.DeviceUtil;
import com.valronex.view.BaseWebView;
import com.valronex.view.preview.ImagePreviewDialog;

import io.flutter.plugins.BxgFlutterChannelPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InterviewDetailViewFragment extends Fragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.webView)BaseWebView mWebView;
    @BindView(R.id.video_layout)FrameLayout mFrameLayout;
    @BindView(R.id.progressBar)ProgressBar progressBar;

    /**
     * These are the query values for the URL. Bundle.getInt returns 0 for a missing key, so in
     * single-question mode columnId, labelId and sequence stay 0, and in column mode questionId
     * stays 0.
     */
    int columnId=0;
    int labelId=0;
    int sequence=0;
    int questionId=0;
    /**
     * Chooses the query that loadDetailUrl builds: questionId when true, columnId, labelId and
     * sequence when false.
     */
    boolean isOnlyOneQuestion=false;


    /**
     * 某个专栏下的
     */
    public static InterviewDetailViewFragment newInstance(int columnId,int labelId,int sequence){
        InterviewDetailViewFragment fragment=new InterviewDetailViewFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("columnId",columnId);
        bundle.putInt("sequence",sequence);
        bundle.putInt("labelId",labelId);
        // Column mode makes loadDetailUrl send columnId, labelId and sequence rather than
        // questionId.
        bundle.putBoolean("isOnlyOneQuestion",false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 单独某个id
     */
    public static InterviewDetailViewFragment newInstanceForQuestion(int questionId){
        InterviewDetailViewFragment fragment=new InterviewDetailViewFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("questionId",questionId);
        // Single-question mode makes loadDetailUrl send only questionId.
        bundle.putBoolean("isOnlyOneQuestion",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public InterviewDetailViewFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so this needs the fragment to come from one of
        // the factories, which always set a bundle.
        columnId=getArguments().getInt("columnId");
        labelId=getArguments().getInt("labelId");
        sequence=getArguments().getInt("sequence");
        questionId=getArguments().getInt("questionId");
        isOnlyOneQuestion=getArguments().getBoolean("isOnlyOneQuestion",false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_interview_detail, container, false);
        ButterKnife.bind(this, view);
        // The receiver is registered on the host activity each time the view is created and
        // unregistered in onDestroyView, so it follows the view lifecycle rather than the
        // fragment's.
        registerNetworkReceiver();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // Any exception while building or loading the URL is printed and swallowed, leaving
            // the page unloaded.
            loadDetailUrl();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            if(networkReceiver!=null){
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when registration failed, and the catch absorbs it.
                getActivity().unregisterReceiver(networkReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载面试答案类的专栏
     */
    @SuppressLint("JavascriptInterface")
    private void loadDetailUrl() {
        // Exposes this fragment to page script as the object Native, so script can call
        // Native.postMessage(json); only methods annotated with @JavascriptInterface are
        // reachable.
        mWebView.addJavascriptInterface(this,"Native");
        mWebView.setWebViewClient(new InterviewWebViewClient());
        mWebView.setWebChromeClient(new FullscreenChromeClient());

        // Example: with questionId 42 the URL is the resolved detail URL plus
        // "?authorization=<sign>&questionId=42". In column mode with column 3, label 5 and
        // sequence 2 it ends in "&columnId=3&labelId=5&sequence=2".
        String url= (isOnlyOneQuestion ? (XApplication.resolveUrl("url_interview_detail")+"?authorization="+ UserManager.getSign(getContext())+"&questionId="+questionId)
                :(XApplication.resolveUrl("url_interview_detail")+"?authorization="+ UserManager.getSign(getContext())+"&columnId="+columnId+"&labelId="+labelId+"&sequence="+sequence));
        // Appends isWifi=1 on Wi-Fi and 0 otherwise, then platform=android. The leading '&' relies
        // on the '?' query already added above.
        mWebView.loadUrl(url+"&isWifi="+(NetworkUtils.isWifi(getContext())?1:0)+"&platform=android");
    }

    @JavascriptInterface
    public void postMessage(final String json) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data=new JSONObject(json);
                        String command=data.optString("command");
                        // optString returns "" when command is absent, so absent or unknown
                        // commands match no branch and do nothing.
                        if(command.equals("setFavorite")){//收藏
                        int columnId=data.optInt("columnId");
                        boolean flag=data.optBoolean("flag");
                        // Column 3 has its own path: flag true asks Flutter to refresh its
                        // favorites, and flag false sends the sequence to update. Any other column
                        // sends the flag and questionId as a count update.
                        if(columnId==3) {
                            if(flag){
                                BxgFlutterChannelPlugin.getInstance().sendRefreshFavoriteToFlutter();
                            }else{
                                int sequence=data.optInt("sequence");
                                BxgFlutterChannelPlugin.getInstance().sendUpdateFavoriteToFlutter(sequence);
                            }

                        }else{
                            int questionId=data.optInt("questionId");
                            BxgFlutterChannelPlugin.getInstance().sendUpdateFavoriteCount(flag,questionId);
                        }

                    }else if(command.equals("showImg")){//查看大图
                            // A missing index starts the preview at the first image.
                            int index=data.optInt("index",0);
                            String picList=data.optString("picList","");
                            // "a,b" gives ["a","b"]. Splitting "" returns one empty element, so
                            // the array always has at least one entry.
                            String[] datas=picList.split(",");
                            if(datas.length>0){
                                List<String> list=new ArrayList<String>();
                                for(int i=0;i<datas.length;i++){
                                    list.add(datas[i]);
                                }
                                new ImagePreviewDialog(getActivity(),list,index).show();
                            }
                        }else if(command.equals("feedback")){
                            String id=data.optString("id");
                            String title=data.optString("title");
                            // Builds the feedback URL from the page-supplied id and title and
                            // opens it in WebActivity with its header hidden.
                            String url= DeviceUtil.buildFeedbackUrl(getContext(),id,title);
                            Intent intent_feedback = new Intent(getContext(), WebActivity.class);
                            Bundle bundle_feedback = new Bundle();
                            bundle_feedback.putString("title", "意见反馈");
                            bundle_feedback.putString("url", url);
                            bundle_feedback.putBoolean("is_hide_head", true);
                            intent_feedback.putExtras(bundle_feedback);
                            startActivity(intent_feedback);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean isDetailHost(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(XApplication.resolveUrl("url_interview_detail"));
        String scheme = target.getScheme();
        String host = target.getHost();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(base.getHost());
    }

    class InterviewWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            // Every URL is handled here and true is returned, so the WebView never navigates by
            // itself. .apk links go to an external viewer, detail-host links are reloaded in place
            // with loadUrl, and anything else is handed to an external app.
            if (s.endsWith(".apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(s));
                startActivity(intent);
            } else if (isDetailHost(s)) {
                webView.loadUrl(s);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // cancel() stops the load on any certificate error, so such a page is never shown.
            sslErrorHandler.cancel();
        }
    }

    class FullscreenChromeClient extends WebChromeClient {
        /**
         * customView holds the fullscreen view while it is shown and is null otherwise.
         * customViewCallback is notified when that view is hidden.
         */
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override

        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while one view is active is refused by telling its callback at
            // once that it is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            mFrameLayout.addView(customView);
            customViewCallback = callback;
            // The WebView is hidden and the screen forced to landscape while the video fills
            // mFrameLayout; onHideCustomView reverses both.
            mWebView.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        @Override
        public void onHideCustomView() {
            // The WebView is made visible first, so it reappears even when no custom view was
            // recorded.
            mWebView.setVisibility(View.VISIBLE);

            if (customView == null)
                return;

            customView.setVisibility(View.GONE);

            mFrameLayout.removeView(customView);
            // Notifies the WebView that its view is gone. Clearing customView lets the next show
            // succeed. Orientation returns to portrait, not to any earlier setting.
            customViewCallback.onCustomViewHidden();
            customView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Progress 100 hides the bar; any other value shows it at that value.
            if(i==100){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(i);
            }
        }
    }

    /**
     * 监听网络状态的广播
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try{
                String action=intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                    // Posting through mWebView runs the script call on the view's UI thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try{


                                boolean isConnected= DeviceUtil.isNetworkConnected(context);
                                // Wi-Fi is checked only when connected, so a disconnected device
                                // always reports 3.
                                int type=isConnected?(DeviceUtil.isWifi(context)?1:2):3;//1 wifi ，2 移动网络 ，3 无网络

                                // Passes the type to the page function nativeNetworkListener, for
                                // example "javascript:nativeNetworkListener(1);" on Wi-Fi.
                                mWebView.loadUrl("javascript:nativeNetworkListener("+type+");");

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private void registerNetworkReceiver(){
        try{

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the activity rather than the application context, so onDestroyView
            // must unregister it from the same activity.
            getActivity().registerReceiver(networkReceiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
