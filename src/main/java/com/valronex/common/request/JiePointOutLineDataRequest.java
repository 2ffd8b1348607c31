/*
 * Loads the video outline of one module and turns it into display data: a list of section groups,
 * a parallel list of child lists, and a map from section id to those same child lists. loadOutline
 * keeps the course, phase and module it was given and posts one request; on an OK status
 * parseOutline rebuilds the three collections before onLoaded fires. Each child copies details
 * from the stored course and phase objects as well as from the response. The getters return the
 * live collections, so a caller holding them sees every rebuild.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.common.callback.JsonCallback;
import com.valronex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiePointOutLineDataRequest {

    private Context context;
    private OutlineListener listener;
    private String moduleId;
    /**
     * groups.get(k) and videoLists.get(k) describe the same section, and this map points that
     * section's id at the same list object; parseOutline adds and removes all three together to
     * keep them aligned.
     */
    private Map<String, List<VideoChild>> sectionVideos = new HashMap<>();
    private ArrayList<VideoGroup> groups = new ArrayList<>();
    private ArrayList<List<VideoChild>> videoLists = new ArrayList<>();
    private boolean withUnitTest = true;
    private StudyCenterInfo studyCenterInfo;
    private PhaseInfo phaseInfo;

    public JiePointOutLineDataRequest(Context context) {
        this.context = context;
    }

    public void setListener(OutlineListener listener) {
        this.listener = listener;
    }

    public Map<String, List<VideoChild>> getSectionVideos() {
        return sectionVideos;
    }

    public ArrayList<VideoGroup> getGroups() {
        return groups;
    }

    public ArrayList<List<VideoChild>> getVideoLists() {
        return videoLists;
    }

    /**
     * Plain GET with type "2"; the caller's callback receives the response directly and the
     * outline state is untouched.
     */
    public void validateCourseService(String courseId, JsonCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("type", "2");
        XRequest.get(context, "url_validate_show_course_service", map, callback);
    }

    public void loadOutline(StudyCenterInfo studyCenterInfo, PhaseInfo phaseInfo, String moduleId, boolean withUnitTest) {
        this.studyCenterInfo = studyCenterInfo;
        this.moduleId = moduleId;
        this.phaseInfo = phaseInfo;
        this.withUnitTest = withUnitTest;

        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", studyCenterInfo.getCourse_id());
        map.put("moduleId", String.valueOf(this.moduleId));
        // EXTEND for extended courses, PATH otherwise.
        map.put("type", studyCenterInfo.isExtend ? "EXTEND" : "PATH");
        // Example: not bought and in try status gives "true"; bought gives "false" whatever the
        // try status.
        map.put("isTry", String.valueOf(!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus));
        XRequest.post(context, "uri_get_zhishidian_video_info", map, new JsonCallback() {
            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (null != listener) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null != listener) {
                    listener.onNoNetwork();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                if (XRequest.STATUS_OK == jsonObject.optInt("status")) {
                    parseOutline(jsonObject);
                    // listener is used here without a null check, so setListener must be called
                    // before a response comes back.
                    listener.onLoaded();
                } else {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * groups, videoLists and sectionVideos are rebuilt on each call, so only ids from the latest
     * load stay mapped.
     */
    private void parseOutline(JSONObject jsonObject) {
        groups.clear();
        videoLists.clear();
        sectionVideos.clear();
        JSONObject result = jsonObject.optJSONObject("result");
        // This parsed module id stays local; children get the moduleId passed to loadOutline
        // instead.
        int moduleId = result.optInt("moduleId");
        String moduleName = result.optString("moduleName");
        int nextModuleId = result.optInt("nextModuleId");
        int nextType = result.optInt("nextType");
        int phaseHomeworkId = result.optInt("phaseHomeworkId");
        String phaseId = result.optString("phaseId");
        String mentId = result.optString("mentId");
        String mentName = result.optString("mentName");
        int studentcourseId = result.optInt("studentCourseId");
        int zhangSort = result.optInt("phaseSort");
        int jieSort = result.optInt("sort");

        JSONArray sectionItems = result.optJSONArray("sectionItems");
        // Each section becomes a group plus a child list ordered as its points first, then the
        // optional unit test, homework and file entries.
        for (int i = 0; i < sectionItems.length(); i++) {
            JSONObject optJSONObject = sectionItems.optJSONObject(i);
            VideoGroup group = new VideoGroup();
            groups.add(group);
            group.setId(optJSONObject.optString("sectionId"));
            group.setParent_id(optJSONObject.optString("parentId"));
            group.setName(optJSONObject.optString("sectionName"));
            // Every group and point child gets lock status 1 whatever the response says.
            group.setLock_status(1);
            group.setIsFile(optJSONObject.optInt("isFile"));
            group.setIsHomework(optJSONObject.optInt("isHomework"));
            group.setIsSectionTest(optJSONObject.optInt("isSectionTest"));
            group.setIsTry(optJSONObject.optInt("isTry"));
            group.setSort(optJSONObject.optInt("sort"));
            group.setSectionTestStatus(optJSONObject.optInt("sectionTestStatus"));
            group.setSectionTestId(optJSONObject.optString("sectionTestId"));

            List<VideoChild> videoList = new ArrayList<>();
            videoLists.add(videoList);
            // A repeated sectionId overwrites the earlier map entry, leaving the map pointing at
            // the later section's list.
            sectionVideos.put(group.getId(), videoList);
            JSONArray pointItems = optJSONObject.optJSONArray("pointItems");
            for (int j = 0; j < pointItems.length(); j++) {
                JSONObject videoJSONObject = pointItems.optJSONObject(j);
                VideoChild child = new VideoChild();
                videoList.add(child);
                child.setMentId(mentId);
                child.setMentName(mentName);
                child.setModuleId(this.moduleId);  // 当前节的id
                child.setModuleName(moduleName);  // 节的名称
                // Prefers the phase id passed to loadOutline and falls back to the response
                // phaseId only when that one is empty.
                child.setPhaseId(StringUtils.isEmpty(phaseInfo.getId())? phaseId : phaseInfo.getId());
                child.setPhaseName(phaseInfo.getName());
                child.setVideoId(videoJSONObject.optString("videoId"));
                child.setPointId(videoJSONObject.optString("pointId"));
                child.setCcVideoId(videoJSONObject.optString("ccVideoId"));
                child.setModuleVideoId(videoJSONObject.optString("moduleVideoId"));
                child.setSectionId(group.getId());
                child.setSectionName(group.getName());
                child.setLockStatus(1);
                child.setVideoName(videoJSONObject.optString("pointName"));
                child.setStudyStatus(videoJSONObject.optInt("studyStatus"));
                child.setCourseId(studyCenterInfo.getCourse_id());
                child.setCourseName(studyCenterInfo.courseName);
                child.setCoverLogo(studyCenterInfo.smallImgPath);
                child.setStudentCourseId(studentcourseId);
                child.setZhangSort(zhangSort);
                child.setJieSort(jieSort);
                // dianSort takes the section's sort, while videoSort takes the point's own sort.
                child.setDianSort(optJSONObject.optInt("sort"));
                child.setVideoSort(videoJSONObject.optInt("sort"));
            }

            // 判断是否显示章节测试
            if (this.withUnitTest) {
                VideoChild unitTest = new VideoChild();
                unitTest.setVideoName("单元测试");
                unitTest.setSectionTestStatus(group.getSectionTestStatus());
                unitTest.setIsSectionTest(true);
                unitTest.setSectionTestId(group.getSectionTestId());
                // The unit test entry uses the section index as its video id; the third section
                // gets "2".
                unitTest.setVideoId(String.valueOf(i));

                unitTest.setModuleId(this.moduleId);  // 当前节的id
                unitTest.setModuleName(moduleName);
                unitTest.setSectionId(group.getId());
                unitTest.setSectionName(group.getName());
                unitTest.setCourseId(studyCenterInfo.getCourse_id());
                unitTest.setCourseName(studyCenterInfo.courseName);
                unitTest.setCoverLogo(studyCenterInfo.smallImgPath);
                unitTest.setStudentCourseId(studentcourseId);
                unitTest.setMentId(mentId);
                unitTest.setMentName(mentName);
                unitTest.setPhaseId(StringUtils.isEmpty(phaseInfo.getId())? phaseId : phaseInfo.getId());
                unitTest.setPhaseName(phaseInfo.getName());
                videoList.add(unitTest);
            }
            // Homework and file entries carry only a flag and a display name, with no ids or
            // course details.
            if (1 == group.getIsHomework()) {
                VideoChild homework = new VideoChild();
                homework.setHomework(true);
                homework.setVideoName("课后练习");
                videoList.add(homework);
            }
            if (1 == group.getIsFile()) {
                VideoChild file = new VideoChild();
                file.setFile(true);
                file.setVideoName("文件资料");
                videoList.add(file);
            }
            // A section can end up empty only when withUnitTest is false and it has no points,
            // homework or file; it is then dropped from all three collections so they stay
            // aligned.
            if (videoList.size() <= 0) {
                videoLists.remove(videoList);
                sectionVideos.remove(group.getId());
                groups.remove(group);
            }
        }
    }

    public interface OutlineListener {
        void onNoNetwork();
        void onLoadFailed();
        void onLoaded();
    }
}
