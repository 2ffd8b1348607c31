package com.valronex.activity.studycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.common.UserManager;
import com.valronex.common.bean.StudyCenterInfo;

import java.time.Duration;
import java.util.Collections;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.FlutterChannelConfig;
import io.flutter.view.FlutterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Try learning, the study plan calendar and the course pages of issue 6, against the local server. */
public class StudyPlanAndTrialTest extends ServerTest {

    private static void logIn(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.passwordLoginTv).performClick();
        ((EditText) login.findViewById(R.id.edit_usr)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin(login));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Dart's "free try study" call on the first page's channel, for one course. */
    private static void tryStudy(MainFlutterActivity home, int courseId) {
        FlutterView dart = (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one, new MethodCall(FlutterChannelConfig.channel_method_free_try_learn,
                Collections.singletonMap(FlutterChannelConfig.channel_method_free_try_learn_param_course_id, courseId)), reply -> { });
    }

    // ---------------------------------------------------------------- (4) try learning

    @Test
    public void tryLearningBindsTheTrialAndOpensTheHubAsATrial() {
        logIn("13800000002", "abc12345");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        tryStudy(home, 104);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        StudyCenterInfo info = (StudyCenterInfo) next.getSerializableExtra("key_params");
        assertEquals("104", info.getCourse_id());
        assertTrue(info.isTryStatus());
        JsonObject trials = server.store().data("studyCenter").getAsJsonObject("trials").getAsJsonObject("10002");
        assertTrue(trials.get("104").getAsBoolean());
    }

    @Test
    public void tryLearningRefusedWithoutTrialAndEnrolledUserGoesThroughTheStudyGate() {
        logIn("13800000002", "abc12345");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // A course without trial videos: the server refuses the binding.
        tryStudy(home, 103);
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        idle(200);
        assertNull(shadowOf(home).getNextStartedActivity());

        // An enrolled user is not bound as a trial: the normal study flow opens the hub.
        logIn("13800000001", "123456");
        MainFlutterActivity home2 = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        tryStudy(home2, 104);
        waitFor(() -> shadowOf(home2).peekNextStartedActivity() != null);
        StudyCenterInfo info = (StudyCenterInfo) shadowOf(home2).getNextStartedActivity().getSerializableExtra("key_params");
        assertEquals("104", info.getCourse_id());
        assertFalse(info.isTryStatus());
        JsonObject trials = server.store().data("studyCenter").getAsJsonObject("trials");
        assertTrue(trials == null || !trials.has("10001"));
    }
}
