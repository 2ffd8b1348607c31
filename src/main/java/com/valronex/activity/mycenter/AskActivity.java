/*
 * Lets the user post a new question or, when the intent's isAsked flag is true, a follow-up to an
 * existing one. The header and title row switch on that flag at start-up. A submit click is
 * debounced, then the rich text editor is asked for its HTML, and the callback hands it to
 * submitQuestion or appendQuestion on the UI thread. Those methods validate the input, post it
 * through XRequest behind a shared loading dialog, and close the screen on status 200. Picked
 * images are compressed, uploaded with the user's id and sign, and the returned URL is inserted
 * into the editor.
 */
package com.valronex.activity.mycenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valronex.R;
import com.valronex.activity.ImagePickerActivity;
import com.valronex.common.UserManager;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.FileUploadRequest;
import com.valronex.common.request.XRequest;
import com.valronex.utils.EmojiUtils;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.image.ImageCompressor;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.RichTextEditor;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 * ClassName:AskActivity <br/>  
 * Function: 提问/追问. <br/>  
 */
public class AskActivity extends ImagePickerActivity {
    private TextView submitBtn;
    private LinearLayout titleLayout;
    private Button selectImageBtn;
    private EditText titleView;
    private RichTextEditor richTextEditor;
    private Dialog loadingDialog;

    /**
     * Set once in initView from the isAsked extra, which defaults to false. True selects follow-up
     * mode, hiding the title row and sending submits to appendQuestion.
     */
    private boolean isAsked = false;
    /**
     * Time in milliseconds of the last accepted submit click, used for the one-second debounce.
     */
    private long lastClickTime2 = 0L;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        initView();
    }

    private void initView() {
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        titleLayout = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        selectImageBtn = (Button) findViewById(R.id.selectImgBtn);
        titleView = (EditText) findViewById(R.id.titleView);
        richTextEditor = findViewById(R.id.richTextEditor);

        isAsked = getIntent().getBooleanExtra("isAsked", false);
        if (isAsked) {
            setHeaderTitle("追问");
            titleLayout.setVisibility(View.GONE);
        } else {
            setHeaderTitle("提问");
            titleLayout.setVisibility(View.VISIBLE);
        }
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //防止重复点击
                    if (System.currentTimeMillis() - lastClickTime2 < 1000) return;
                    // Only accepted clicks update the timestamp. Clicks at 5000, 5600 and 6100 ms
                    // let the first and third through: 5600-5000=600 is under 1000, while
                    // 6100-5000=1100 is not.
                    lastClickTime2 = System.currentTimeMillis();

                    if (isAsked) {
                        // The HTML arrives through a callback rather than a return value, so the
                        // follow-up is built inside it. runOnUiThread makes the toasts, dialog and
                        // request start on the main thread, whichever thread delivers the HTML.
                        richTextEditor.requestHtml(new RichTextEditor.OnHtmlListener() {
                            @Override
                            public void onHtmlReceived(String html) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            appendQuestion(html);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Same flow as the follow-up branch, but the HTML goes to submitQuestion,
                        // which also validates the title.
                        richTextEditor.requestHtml(new RichTextEditor.OnHtmlListener() {
                            @Override
                            public void onHtmlReceived(String html) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            submitQuestion(html);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // One loading dialog is created here and shared by both submit paths; image uploads create
        // their own.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        richTextEditor.setHint("请输入内容");
        richTextEditor.setBackgroundColor("#ffffff");
        richTextEditor.setTextColor("#333333");
        richTextEditor.setTextSize(16);
        selectImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNeedCropAndShowDialog(false);
            }
        });
    }

    /**
     * 发布问题
     *
     * @param content 问题的描述
     */
    private void submitQuestion(String content) throws Exception {
        // Checks run in order and stop at the first failure with a toast: empty title, title
        // length outside 5 to 50, emoji in the title, then empty or emoji content. Length counts
        // Java chars, so a 4-character title is refused, while 5 or 50 characters pass.
        String title = titleView.getText().toString();
        //判断标题是否为空
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        } else if (title.length() < 5) {
            ToastUtils.showToast(this, "标题不能少于5个字");
            return;
        } else if (title.length() > 50) {
            ToastUtils.showToast(this, "标题不能大于50个字");
            return;
        } else if (EmojiUtils.containsEmoji(title)) {
            ToastUtils.showToast(this, R.string.do_not_has_emoji);
            return;
        }
        //判断描述是否为空
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        } else if (EmojiUtils.containsEmoji(content)) {
            ToastUtils.showToast(this, R.string.do_not_has_emoji);
            return;
        }
        // Title and content are always sent. The ment fields and the extend array are added only
        // when the intent carries a videoChild.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);

        // studyCenterInfo is used only for its course id inside the extend block below.
        StudyCenterInfo studyCenterInfo = (StudyCenterInfo) getIntent().getSerializableExtra("mStudyCenterInfo");
        VideoChild videoChild = (VideoChild) getIntent().getSerializableExtra("videoChild");
        if (videoChild != null) {
            params.put("ment_id", videoChild.getMentId());
            params.put("ment_name", videoChild.getMentName());
        }

        // extend is a JSON array string of six objects, each with extendType and extendValue, in
        // the order courseId, phaseId, moduleId, sectionId, pointId, videoId.
        JSONArray array;
        if (videoChild != null) {
            try {
                array = new JSONArray();
                JSONObject courseIdObject = new JSONObject();
                courseIdObject.put("extendType", "courseId");
                courseIdObject.put("extendValue", studyCenterInfo.getCourse_id());
                array.put(courseIdObject);
                //phaseId
                JSONObject phaseIdObject = new JSONObject();
                phaseIdObject.put("extendType", "phaseId");
                phaseIdObject.put("extendValue", videoChild.getPhaseId());
                array.put(phaseIdObject);
                //moduleId
                JSONObject moduleIdObject = new JSONObject();
                moduleIdObject.put("extendType", "moduleId");
                moduleIdObject.put("extendValue", videoChild.getModuleId());
                array.put(moduleIdObject);
                //sectionId
                JSONObject sectionIdObject = new JSONObject();
                sectionIdObject.put("extendType", "sectionId");
                sectionIdObject.put("extendValue", videoChild.getSectionId());
                array.put(sectionIdObject);
                //pointId
                JSONObject pointIdObject = new JSONObject();
                pointIdObject.put("extendType", "pointId");
                pointIdObject.put("extendValue", videoChild.getPointId());
                array.put(pointIdObject);
                //videoId
                JSONObject videoIdObject = new JSONObject();
                videoIdObject.put("extendType", "videoId");
                videoIdObject.put("extendValue", videoChild.getVideoId());
                array.put(videoIdObject);

                params.put("extend", array.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dialog is shown only after validation passes, and each callback below cancels it.
        loadingDialog.show();
        XRequest.post(this, "uri_save_question", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response cacheResponse) {
                try {
                    loadingDialog.cancel();
                    // Only status 200 counts as success. Any other status shows the server's
                    // message and keeps the screen open for another try.
                    if (200 == response.optInt("status")) {
                        ToastUtils.showToast(AskActivity.this, "发布成功");
                        // Goes through this class's onBackPressed, so the screen finishes with its
                        // exit animation.
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(AskActivity.this, response.optString("message"));
                    }
                } catch (Exception e) {
                    // An exception while handling the response is sent to onFailure, so the dialog
                    // still closes and the failure toast shows.
                    onFailure(call, cacheResponse, e);
                }
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                ToastUtils.showToast(AskActivity.this, R.string.not_network_tips);
            }

            @Override
            public void onFailure(Call call, Response cacheResponse, Exception e) {
                loadingDialog.cancel();
                ToastUtils.showToast(AskActivity.this, "发布失败");
            }
        });
    }

    /**
     * 追加问题
     */
    private void appendQuestion(String content) {
        // A follow-up needs only non-empty content; the question it belongs to is named by the
        // questionId extra.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        String questionId = getIntent().getStringExtra("questionId");
        HashMap<String, String> map = new HashMap<>();
        map.put("questionId", questionId);
        map.put("content", content);
        loadingDialog.show();
        XRequest.post(this, "uri_append_question", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response, Call call, Response cacheResponse) {
                try {
                    loadingDialog.cancel();
                    if (200 == response.optInt("status")) {
                        ToastUtils.showToast(AskActivity.this, "发布成功");
                        // The result code is set before finishing so the calling screen receives
                        // 200 in its result callback.
                        setResult(200);
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(AskActivity.this, response.optString("message"));
                    }
                } catch (Exception e) {
                    onFailure(call, cacheResponse, e);
                }
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                ToastUtils.showToast(AskActivity.this, R.string.not_network_tips);
            }

            @Override
            public void onFailure(Call call, Response cacheResponse, Exception e) {
                loadingDialog.cancel();
                ToastUtils.showToast(AskActivity.this, "发布失败");
            }
        });
    }

    @Override
    public void onImageSelected(String filePath) {
        // photoFile and cropFile are fields of the picker base class; they are cleared here before
        // the new pick is handled.
        photoFile = null;
        cropFile = null;
        try {
            // The path is replaced by the compressor's output, so the upload sends that file
            // rather than the original.
            filePath = ImageCompressor.getInstance().compress(this, filePath);
            final Dialog progressDialog = LoadingDialogs.createLoadingDialog(this);
            // The upload is signed with the stored user_id and sign; optString sends an empty
            // string for either key if it is missing.
            JSONObject jsonObject = UserManager.getUserInfo(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", jsonObject.optString("user_id"));
            params.put("sign", jsonObject.optString("sign"));
            FileUploadRequest.uploadPic(this, filePath, params, new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        progressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.optInt("status");
                        // On status 200, the url in result is inserted into the editor on the UI
                        // thread, with an empty string when url is missing.
                        final JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                        if (status == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String url = resultJsonObject.optString("url", "");
                                        richTextEditor.insertImage2(url);
                                    } catch (Exception e) {
                                        // Insertion failures end here with a toast, including a
                                        // missing result object.
                                        ToastUtils.showToast(getApplicationContext(), "图片添加失败!!");
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showToast(getApplicationContext(), jsonObject.optString("message"));
                        }
                    } catch (Exception exp) {
                        // Parsing errors in the body go to onError, which closes the dialog and
                        // shows the failure toast.
                        onError(call, response, exp);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    progressDialog.cancel();
                    ToastUtils.showToast(getApplicationContext(), "图片添加失败!");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void goBack(View view) {
        super.goBack(view);
        // onBackPressed then finishes the screen with the exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed finishes the activity, so the exit uses these
        // animations instead of the default transition.
        overridePendingTransition(R.anim.search_out_anim, R.anim.search_finish_anim);
    }
}
