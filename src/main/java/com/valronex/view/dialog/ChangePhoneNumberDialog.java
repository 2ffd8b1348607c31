/*
 * Collects a phone number and a verification code in a themed dialog and passes them to a
 * PhoneListener. The Builder inflates the layout and finds its inputs in the constructor, and
 * setPhoneNumber can prefill the number field and lock it. create() wires the three controls.
 * Cancel closes the dialog. Send-code requires a non-empty number that passes
 * StringUtils.isPhoneNumber before calling onSendCode. Confirm requires both fields to be
 * non-empty before calling onConfirm. A failed check shows a toast and returns without calling the
 * listener, and with no listener set, valid input goes nowhere.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.ClearEditText;

public class ChangePhoneNumberDialog extends Dialog {

    public ChangePhoneNumberDialog(Context context) {
        super(context);
    }

    public ChangePhoneNumberDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ChangePhoneNumberDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        Context context;
        View contentView;

        DialogInterface.OnClickListener clickListener;
        Button cancelButton;
        Button confirmButton;

        private ClearEditText phoneInput, codeInput;
        private  TextView sendCodeView;

        /**
         * Optional; both callbacks in create() are skipped while this is null, and the field is
         * read at click time, so it can be set after create().
         */
        PhoneListener listener;

        public Builder(Context context) {
            this.context = context;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_change_phone_number, null);

            phoneInput = contentView.findViewById(R.id.edit_usr);
            codeInput = contentView.findViewById(R.id.security_code);
            sendCodeView = contentView.findViewById(R.id.send_code);
            cancelButton = contentView.findViewById(R.id.negative_button);
            confirmButton = contentView.findViewById(R.id.positive_button);
        }


        public void setListener(PhoneListener listener) {
            this.listener = listener;
        }

        /**
         * 设置手机号, 非空时禁止编辑输入框
         * @param phoneNumber 手机号
         */
        public void setPhoneNumber(String phoneNumber) {
            phoneInput.setText(phoneNumber);
            // An empty or null number leaves the field's focus state as it was, so a field locked
            // by an earlier call stays locked.
            if (!TextUtils.isEmpty(phoneNumber)) {
                // With focus and clicks off, the field can't be edited, but the buttons in
                // create() still read its text.
                phoneInput.setFocusable(false);
                phoneInput.setClickable(false);
            }
        }

        public ChangePhoneNumberDialog create() {
            ChangePhoneNumberDialog dialog = new ChangePhoneNumberDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels rather than dismisses, so an OnCancelListener on the dialog runs;
                    // the PhoneListener is not told.
                    dialog.cancel();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm checks only that the fields are non-empty, and only the send-code
                    // path checks the number format. For example, '123' with code '0000' reaches
                    // onConfirm unchanged.
                    if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                        ToastUtils.showToast(context, "请输入手机号!");
                        return;
                    } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtils.showToast(context, "请输入验证码!");
                        return;
                    }
                    if (listener != null) listener.onConfirm(phoneInput.getText().toString(), codeInput.getText().toString());
                }
            });
            sendCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                        ToastUtils.showToast(context, "请输入手机号!");
                        return;
                    }
                    if (!StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
                        ToastUtils.showToast(context, "请输入正确的手机号!");
                        return;
                    }
                    // Passes the send-code view itself so the listener can change its text or
                    // state. Nothing here blocks repeated clicks.
                    if (listener != null) listener.onSendCode(sendCodeView, phoneInput.getText().toString());
                }
            });
            return dialog;
        }

        /**
         * Callbacks from create(). onSendCode fires after the number passes both checks, and
         * onConfirm fires after both fields are non-empty. Each receives the text read at the
         * moment of the click.
         */
        public interface PhoneListener {
            void onSendCode(TextView sendCodeTv, String phoneNumber);

            void onConfirm(String phoneNumber, String code);
        }
    }
}
