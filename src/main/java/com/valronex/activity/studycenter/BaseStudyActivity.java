package com.valronex.activity.studycenter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valronex.R;
import com.valronex.common.bean.VideoChild;

import java.util.List;

/**
 * Base of the older course outline page (CourseDetailsActivity): the CC player of
 * CCMediaPlayerActivity under the names that page uses. The page's layout holds the player
 * (layout_cc_player). The player's hooks reach the page: a new video selects it in the outline, the
 * cover's play button plays the first video, and the end of the lesson list is a finished lesson.
 */
public abstract class BaseStudyActivity extends CCMediaPlayerActivity {

    /** Plays the first video of the outline. */
    public abstract void playFirstVideo();

    /** Marks the video in the outline. */
    public abstract void selectVideoById(String id);

    /** The last video of the current lesson has finished. */
    public abstract void onLessonCompleted();

    /** Sets up the player views. */
    public void setupViews() {
        setupPlayer();
    }

    /** Shows the course cover behind the player's start button. */
    public void setCoverImage(String path) {
        Glide.with(this).load(path).into(new CustomViewTarget<View, Drawable>(findViewById(R.id.play_bg)) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** The videos of the lesson being played: the player goes on through them. */
    public void setCurrentLessons(List<VideoChild> lessons) {
        setVideoList(lessons);
    }

    /** The older outline names a video's CC id video_id (its videoId); the player plays the CC id. */
    public void loadVideo(VideoChild videoChild, boolean isAutoComplete) {
        if (videoChild.getCcVideoId() == null) {
            videoChild.setCcVideoId(videoChild.getVideoId());
        }
        playVideoWithNetworkCheck(videoChild, isAutoComplete);
    }

    @Override
    public void onVideoChanged(String videoId) {
        selectVideoById(videoId);
    }

    @Override
    public void onPlayBgClick() {
        playFirstVideo();
    }

    @Override
    public void onSectionFinished(boolean nextIsSectionTest) {
        if (!nextIsSectionTest) {
            onLessonCompleted();
        }
    }
}
