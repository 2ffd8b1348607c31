package com.valronex.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valronex.R;

/**
 * Base of the app's screens. A screen's layout includes the common header (@layout/common_header:
 * header_layout with headerBg, the back button header_back/backImg, header_title, edit_btn and
 * header_bottom_line); this class wires the back button to {@link #goBack(View)} and offers the
 * header calls the screens make. Every header call does nothing when the layout has no header.
 */
public class BaseActivity2 extends AppCompatActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.header_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(v);
                }
            });
        }
    }

    /** The header's back button (also usable as android:onClick="goBack"): closes the screen. */
    public void goBack(View view) {
        hideKeyboard();
        finish();
    }

    public void setHeaderTitle(String title) {
        TextView titleView = findViewById(R.id.header_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setHeaderVisible(boolean visible) {
        View header = findViewById(R.id.header_layout);
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true: white header with dark title and back arrow and a line under it; false: the app's
     * main-colour header with white title and back arrow, no line.
     */
    public void applyHeaderTheme(boolean whiteTheme) {
        int background = whiteTheme ? Color.WHITE : getResources().getColor(R.color.main_color);
        int textColor = whiteTheme ? getResources().getColor(R.color.black_333) : Color.WHITE;
        View header = findViewById(R.id.header_layout);
        if (header != null) {
            header.setBackgroundColor(background);
        }
        View headerBg = findViewById(R.id.headerBg);
        if (headerBg != null) {
            headerBg.setBackgroundColor(background);
        }
        TextView titleView = findViewById(R.id.header_title);
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
        TextView editBtn = findViewById(R.id.edit_btn);
        if (editBtn != null) {
            editBtn.setTextColor(textColor);
        }
        ImageView backImg = findViewById(R.id.backImg);
        if (backImg != null) {
            backImg.setBackgroundResource(whiteTheme ? R.drawable.hd_mm_title_back : R.drawable.hd_mm_title_back_white);
        }
        View line = findViewById(R.id.header_bottom_line);
        if (line != null) {
            line.setVisibility(whiteTheme ? View.VISIBLE : View.GONE);
        }
    }

    /** A white status bar with dark icons, matching the white headers. */
    public void initStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
