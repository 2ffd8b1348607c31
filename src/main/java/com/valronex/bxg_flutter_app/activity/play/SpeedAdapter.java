/*
 * Lists seven fixed playback speeds, from 2.5 down to 0.8, and highlights the one equal to the
 * speed given at construction. getItem returns the Float, so a click handler can read the chosen
 * speed. Every row is sized so that all rows together fit the screen height. The current speed
 * never changes after construction.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valronex.bxg_flutter_app.R;

import java.util.ArrayList;
import java.util.List;

public class SpeedAdapter extends BaseAdapter {

    private Context context;
    private List<Float> speedList = new ArrayList<>();
    private float currentSpeed;

    public SpeedAdapter(Context context, float currentSpeed) {
        this.context = context;
        this.currentSpeed = currentSpeed;

        speedList.add(2.5f);
        speedList.add(2f);
        speedList.add(1.75f);
        speedList.add(1.5f);
        speedList.add(1.2f);
        speedList.add(1f);
        speedList.add(0.8f);
    }

    @Override
    public int getCount() {
        return speedList.size();
    }

    @Override
    public Float getItem(int position) {
        return speedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated against parent without attaching it. Its container's layout params
        // are replaced further down.
        View view = inflater.inflate(R.layout.item_speed, parent, false);
        TextView tvSpeed = view.findViewById(R.id.tv_speed);
        LinearLayout ltContainer = view.findViewById(R.id.lt_container);

        // Float concatenation produces labels such as "1.75X" and "2.0X".
        tvSpeed.setText(speedList.get(position) + "X");
        // This is exact float equality, so only a current speed built from one of these literals
        // matches. For example, 1.5f highlights its row, while 1.25f highlights none.
        if (speedList.get(position) == currentSpeed) {
            tvSpeed.setTextColor(context.getResources().getColor(R.color.blue));
            ltContainer.setBackgroundResource(R.drawable.gradient_0d40c0ff_2_1a4080ff_stroke);
            tvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            tvSpeed.setTextColor(context.getResources().getColor(R.color.white));
            ltContainer.setBackgroundResource(R.drawable.bg_r_8_s_fff_p_10);
            tvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // Height is (screen height − dp2px((7−1)*8+70)) / 7, that is (screen − dp2px(118)) / 7,
        // using integer division. For example, a 2000px screen at density 3 gives dp2px(118)=354,
        // so each row is (2000−354)/7 = 235px. Width is fixed at 240dp.
        ltContainer.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(240),
                (ScreenUtils.getScreenHeight() - SizeUtils.dp2px((speedList.size() - 1) * 8 + 70)) / speedList.size()));
        return view;
    }

}
