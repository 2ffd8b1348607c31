/*
 * Shows a bottom-anchored dialog where the user types an amount to pay now, above labels for the
 * payable and minimum amounts. The constructor builds the window and views first and then wires
 * the listeners, both inside one try, so a failure while building leaves the listeners unbound.
 * The text watcher enables the confirm button while the field has text, turns the text red above
 * the payable amount and reverts an edit that adds a third decimal digit. Confirming hands the
 * texts to the ConfirmListener and leaves dismissal to it; the close view dismisses directly.
 */
package com.valronex.paymentsdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.paymentsdk.R;

public class FenbiDialog extends Dialog {
    private final String tag = "FenbiDialog";
    private View rootView;
    private View closeView;
    private TextView noPayText;
    private TextView minPayText;
    private EditText payInput;
    private Button okButton;

    /**
     * Kept as strings for the labels; payableAmount is also parsed as a double by the text watcher
     * to color input above it, so it must hold a number.
     */
    private String payableAmount;
    private String minAmount;

    private Activity activity;
    private FenbiDialog.ConfirmListener listener;

    public FenbiDialog(Activity activity,
                       ConfirmListener confirmListener,String payableAmount,String minAmount) {
        super(activity);
        this.activity = activity;
        this.listener = confirmListener;
        this.payableAmount = payableAmount;
        this.minAmount = minAmount;
        try {
            initViews();
            bindListeners();
        } catch (Exception e) {
            Log.e(tag, e.getMessage() == null ? "message is null" : e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Window features have to be requested before content is set, so requestFeature comes first;
     * the window then sits at the bottom with a transparent background and the dialog_in_bottom
     * animation, and the content takes the full display width of the owning activity.
     */
    private void initViews() throws Exception {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.dialog_in_bottom);
        rootView = getLayoutInflater().inflate(R.layout.dialog_fenbi, null);
        //noinspection deprecation
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, ActionBar.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView, params);

        closeView = rootView.findViewById(R.id.closeView);
        noPayText  = (TextView)rootView.findViewById(R.id.noPayView);
        minPayText = (TextView)rootView.findViewById(R.id.minPayView);
        payInput   = (EditText)rootView.findViewById(R.id.thePayView);
        okButton   = (Button)rootView.findViewById(R.id.okPayView);
    }

    private void bindListeners() throws Exception {
        // The labels carry a "¥ " prefix, e.g. payableAmount "50.00" becomes "¥ 50.00"; the
        // confirm callback reads these label texts, so the listener receives the prefixed values.
        noPayText.setText(String.format("¥ %s",payableAmount));
        minPayText.setText(String.format("¥ %s",minAmount));
        // Focus and a forced-visible soft keyboard let the user type at once; errors here are
        // swallowed so the listeners below are still bound.
        try {
            payInput.setFocusable(true);
            payInput.setFocusableInTouchMode(true);
            payInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FenbiDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing; the dialog stays open after a confirm
                // unless the listener dismisses it.
                try {
                    if (listener != null) {
                        String noPay  = noPayText.getText().toString();
                        String minPay = minPayText.getText().toString();
                        String input  = payInput.getText().toString();
                        listener.onConfirm(FenbiDialog.this, noPay, minPay, input);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        payInput.addTextChangedListener(new TextWatcher() {
            // Snapshot of the field before each edit, used below to undo an edit that breaks the
            // decimal rule.
            private String previousText="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText=s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String nowText = editable.toString();
                    // Any non-empty text enables the button; with payableAmount "50.00", typing 60
                    // turns the text red and 20 keeps it dark gray, the button staying enabled in
                    // both cases. Text that fails to parse throws into the catch and skips the
                    // decimal check.
                    if (nowText.length()>0){
                        okButton.setEnabled(true);
                        okButton.setBackgroundResource(R.drawable.round_background_blue);
                        if(Double.parseDouble(nowText)>Double.parseDouble(payableAmount)){
                            payInput.setTextColor(Color.parseColor("#FF0000"));
                        }else {
                            payInput.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        okButton.setEnabled(false);
                        okButton.setBackgroundResource(R.drawable.round_background_gray);
                    }

                    // at most two decimal places: revert to the previous text otherwise
                    if(nowText!=null&&nowText.indexOf(".")>-1){
                        // Example: "12.345" splits into "12" and "345", three digits, so the field
                        // goes back to "12.34"; "12." splits into one part and is kept. setText
                        // fires this watcher again with the restored text, which passes the check.
                        String[] split = nowText.split("\\.");
                        if(split.length==2&&split[1].length()>2){
                            payInput.setText(previousText);
                            if(previousText.length()>0) payInput.setSelection(previousText.length()-1);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gets the dialog so the implementation can dismiss it, plus both "¥ "-prefixed label texts
     * and the raw input text.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog, String payableAmount, String minAmount, String inputAmount);
    }


}
