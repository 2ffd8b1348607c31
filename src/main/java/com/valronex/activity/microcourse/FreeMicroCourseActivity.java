package com.valronex.activity.microcourse;

import com.valronex.R;

/**
 * The free micro courses (courseTpye 2): FineMicroCourseActivity's list for that type.
 */
public class FreeMicroCourseActivity extends FineMicroCourseActivity {
    @Override
    protected int courseType() {
        return 2;
    }

    @Override
    protected String title() {
        return getString(R.string.home_free_micro_course);
    }
}
