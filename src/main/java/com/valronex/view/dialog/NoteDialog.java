/*
 * Bottom sheet dialog for writing a note about a moment in a video, with an optional screenshot.
 * setData must be called before saving: it stores the video, play position and image path, and
 * restores the text draft kept in SharedPrefsHelper. Save sends everything through SaveNoteRequest
 * and, on success, closes the dialog, clears the draft and notifies NoteSavedListener. Cancel
 * closes it but keeps the typed text as the draft. The back key is swallowed, so the user leaves
 * through the buttons, and each button press is also reported through ZhugeTrack.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valronex.R;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.request.note.SaveNoteRequest;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.RoundImageView;

public class NoteDialog extends Dialog {
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private VideoChild videoChild;
    /**
     * Video position at which the note is taken, sent as its decimal string. It is reset to 0
     * whenever the dialog closes through either dismiss method.
     */
    private long playPosition;
    private NoteSavedListener listener;
    /**
     * Screenshot file sent with the note. It is null after the user deletes the picture or the
     * dialog closes.
     */
    private String imagePath;

    public interface NoteSavedListener {
        void onSaved();
    }

    public NoteDialog(Activity context, boolean isLandscape, InputMethodManager inputMethodManager, NoteSavedListener listener) {
        super(context);
        this.listener = listener;
        this.activity = context;
        this.inputMethodManager = inputMethodManager;
        // Window features must be requested before the content view is set further down, so the
        // window is configured first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);
        // The layout is chosen once here; a later change of orientation does not swap it.
        if (isLandscape) {
            contentView = this.getLayoutInflater().inflate(R.layout.dialog_save_note_landscape, null);
        } else {
            contentView = this.getLayoutInflater().inflate(R.layout.dialog_save_note, null);
        }
        this.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, so back presses neither cancel nor dismiss
        // the dialog while a note is being written.
        this.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));

        // 设置宽度全屏
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // Width is the display width in pixels and height fills the window, matching the
        // full-width bottom placement set above.
        super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        imageContainer = (RelativeLayout) contentView.findViewById(R.id.leftImgLy);
        imageView = (RoundImageView) contentView.findViewById(R.id.leftImg);
        arrowView = (ImageView) contentView.findViewById(R.id.noteArrowIv);
        noteEdit = (EditText) contentView.findViewById(R.id.noteContentEt);
        // One listener class serves all four controls and tells them apart by view id in onClick.
        contentView.findViewById(R.id.saveBtn).setOnClickListener(new ButtonClickListener(this));
        contentView.findViewById(R.id.cancelBtn).setOnClickListener(new ButtonClickListener(this));
        contentView.findViewById(R.id.deleteIcon).setOnClickListener(new ButtonClickListener(this));
        contentView.findViewById(R.id.noteArrowLy).setOnClickListener(new ButtonClickListener(this));
    }

    /**
     * Matches on key code alone, so both the press and the release of back are consumed.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * The views below are looked up once in the constructor and reused by every handler.
     */
    private View contentView;
    private RelativeLayout imageContainer;
    private RoundImageView imageView;
    private ImageView arrowView;
    private EditText noteEdit;
    /**
     * Whether the editor is in its expanded state with the keyboard up. setData sets it to true
     * and the arrow control toggles it.
     */
    private boolean expanded = false;

    @Override
    public void show() {
        // The dialog is shown first, so the EditText sits in a visible window when focus and the
        // keyboard are requested.
        super.show();
        showKeyboard();
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0); //隐藏键盘
        }
    }

    private void showKeyboard() {
        // The field is made focusable in both modes before requestFocus, since requestFocus does
        // nothing on a view that cannot take focus.
        noteEdit.setFocusable(true);
        noteEdit.setFocusableInTouchMode(true);
        noteEdit.requestFocus();
        inputMethodManager.showSoftInput(noteEdit, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    class ButtonClickListener implements View.OnClickListener {
        private NoteDialog owner;

        public ButtonClickListener(NoteDialog dialog) {
            owner = dialog;
        }

        @Override
        public void onClick(View v) {
            // Any exception from a handler is printed and swallowed, so a failed click leaves the
            // dialog open in whatever state it reached.
            try {
                int id = v.getId();
                switch (id) {
                    case R.id.saveBtn:
                        // submitNote only starts the request, so the tracking event is sent
                        // whether or not the save later succeeds.
                        submitNote();
                        ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击新建笔记按钮",
                                ZhugeTrack.buildParamMap("按钮分类", "保存"));
                        break;
                    case R.id.cancelBtn:
                        dismissAndSaveDraft();
                        ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击新建笔记按钮",
                                ZhugeTrack.buildParamMap("按钮分类", "取消"));
                        break;
                    case R.id.deleteIcon:
                        // Clearing imagePath makes the next save go out without a screenshot. The
                        // bitmap is cleared too, so the hidden view no longer holds it.
                        imagePath = null;
                        imageView.setImageBitmap(null);
                        imageContainer.setVisibility(View.GONE);
                        ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击新建笔记按钮",
                                ZhugeTrack.buildParamMap("按钮分类", "删除图片"));
                        break;
                    case R.id.noteArrowLy:
                        // The arrow only toggles the keyboard and its icon. For example, when
                        // expanded is true, a tap hides the keyboard, shows the up arrow and sets
                        // expanded to false.
                        if (expanded) {
                            expanded = false;
                            hideKeyboard();
                            arrowView.setBackgroundResource(R.drawable.icon_note_up_arrow);
                            ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击新建笔记按钮",
                                    ZhugeTrack.buildParamMap("按钮分类", "收起"));
                        } else {
                            expanded = true;
                            showKeyboard();
                            arrowView.setBackgroundResource(R.drawable.icon_note_down_arrow);
                            ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击新建笔记按钮",
                                    ZhugeTrack.buildParamMap("按钮分类", "展开"));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The draft is one shared string under a fixed key, not one per video. A draft written for one
     * video is therefore restored by the next setData call for any video.
     */
    private void saveDraft(String noteContent) {
        SharedPrefsHelper.getInstance(activity).putString("note.content.draft", noteContent);
    }

    private String loadDraft() {
        return SharedPrefsHelper.getInstance(activity).getString("note.content.draft", "");
    }

    /**
     * Called before each show. The bitmap is displayed, screenCutPath becomes the image sent on
     * save, and the picture area is made visible again even if it was deleted last time.
     */
    public void setData(Bitmap bitmap, String screenCutPath, VideoChild videoChild, long playPosition) {
        this.videoChild = videoChild;
        this.playPosition = playPosition;
        expanded = true;
        imageView.setImageBitmap(bitmap);
        imagePath = screenCutPath;
        imageContainer.setVisibility(View.VISIBLE);
        String noteDraft = loadDraft();
        // The text field is refilled from the stored draft, so text typed before a Cancel
        // reappears; an empty draft gives an empty field.
        noteEdit.setText(StringUtils.isEmpty(noteDraft) ? "" : noteDraft);
    }

    private void submitNote() {
        hideKeyboard();
        // videoChild is null if setData was never called, or after the dialog has closed. In that
        // case only a toast is shown and nothing is sent.
        if (videoChild == null) {
            ToastUtils.showToast(activity, "视频信息获取失败");
        } else {
            // The request carries the course, module, point and video ids from videoChild, the
            // play position as a string, the image path (possibly null) and the current text.
            SaveNoteRequest.create().saveNote(activity,
                    videoChild.getCourseId(),
                    videoChild.getModuleId(),
                    videoChild.getPointId(),
                    videoChild.getVideoId(),
                    String.valueOf(playPosition),
                    imagePath,
                    noteEdit.getText().toString(),
                    new SaveNoteRequest.SaveNoteCallback() {
                        @Override
                        public void onSaved() {
                            // Both results are posted with runOnUiThread, because the toast, the
                            // dismissal and the listener all touch views.
                            activity.runOnUiThread(() -> onSaveSuccess());
                        }

                        @Override
                        public void onError(String message) {
                            activity.runOnUiThread(() -> showErrorToast(message));
                        }

                        private void onSaveSuccess() {
                            ToastUtils.showToast(activity, "保存成功");
                            // dismissAndClear runs before the listener, so the draft is already
                            // emptied and the dialog closed by the time onSaved is delivered.
                            dismissAndClear();
                            if (listener != null) {
                                listener.onSaved();
                            }
                        }

                        private void showErrorToast(String message) {
                            ToastUtils.showToast(activity, message);
                        }
                    });
        }
    }

    /**
     * 取消笔记编辑弹窗，并且设置草稿。
     */
    public void dismissAndSaveDraft() {
        hideKeyboard();
        videoChild = null;
        playPosition = 0;
        imagePath = null;
        // cancel runs before the text is read; the EditText keeps its content after the window
        // closes, so the draft still receives what was typed.
        this.cancel();
        saveDraft(noteEdit.getText().toString());
    }

    /**
     * 关闭笔记编辑弹窗，并且清空草稿。
     */
    public void dismissAndClear() {
        hideKeyboard();
        videoChild = null;
        playPosition = 0;
        imagePath = null;
        this.cancel();
        // Storing an empty string, rather than removing the key, makes loadDraft return empty text
        // next time.
        saveDraft("");
    }
}
