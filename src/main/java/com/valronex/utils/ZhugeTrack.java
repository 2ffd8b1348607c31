/*
 * Collects static helpers that turn app data objects into property maps and report named user
 * events to the Zhuge analytics SDK. Most event methods seed a HashMap through buildParamMap or
 * create one directly, add fields read from a bean or from plain arguments, and pass the map with
 * a fixed event name to ZhugeSDK.getInstance().track. identifyUser instead calls identify with the
 * logged-in user's details. Event methods catch any exception and print its stack trace, so a bad
 * bean or an SDK failure drops that one event instead of reaching the calling screen. The class
 * holds no fields and shares no state between calls, and several short methods only forward to
 * another method here under a second name.
 */
package com.valronex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.UserManager;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.SearchResultInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.FirstPageJiuyeInfo;
import com.valronex.common.bean.course.OrderListInfo;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诸葛统计埋点工具类
 */

public class ZhugeTrack {

    /**
     * 公用构造Map
     */
    public static HashMap<String, Object> buildParamMap(String key1, String value1) {
        HashMap<String, Object> map = new HashMap<>();
        // A null or empty key leaves the map empty rather than storing an entry under that key, so
        // callers can still add their own properties to the result. The value is not checked and
        // may be null; it is stored as given.
        if (!TextUtils.isEmpty(key1)) {
            map.put(key1, value1);
        }
        return map;
    }


    public static JSONObject buildJsonParam(String key1, String value1) {
        // Builds the JSON form of the same one-pair parameter, but unlike buildParamMap it does
        // not check the key first and relies on the catch below instead.
        JSONObject params = new JSONObject();
        try {
            params.put(key1, value1);
        } catch (JSONException e) {
            // A JSONException is only printed and the object is returned without the pair, so the
            // caller gets an empty JSONObject rather than an exception.
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 通用埋点事件，params 为空时不带属性
     */
    public static void track(Context context, String event, HashMap<String, Object> params) {
        try {
            // A null map selects the SDK overload without properties, so the event is recorded
            // with its name only. An empty but non-null map still goes to the property overload.
            if (params == null) {
                ZhugeSDK.getInstance().track(context, event);
            } else {
                ZhugeSDK.getInstance().track(context, event, params);
            }
        } catch (Exception e) {
            // Any exception from the SDK is swallowed after printing, so a call site never needs
            // its own try block around tracking.
            e.printStackTrace();
        }
    }


    /** Same as track. */
    public static void trackEventWithParams(Context context, String event, HashMap<String, Object> params) {
        track(context, event, params);
    }

    /** Same as track. */
    public static void trackEvent(Context context, String event, HashMap<String, Object> params) {
        track(context, event, params);
    }

    /** Same as buildParamMap. */
    public static HashMap<String, Object> buildParams(String key1, String value1) {
        return buildParamMap(key1, value1);
    }

    /** Same as buildParamMap. */
    public static HashMap<String, Object> buildProperties(String key1, String value1) {
        return buildParamMap(key1, value1);
    }

    /** Same as trackCancelOrderClick. */
    public static void trackCancelOrder(Context context, CourseParamInfo courseParamInfo) {
        trackCancelOrderClick(context, courseParamInfo);
    }

    /** Same as trackPayNowClick. */
    public static void trackOrderPay(Context context, CourseParamInfo courseParamInfo) {
        trackPayNowClick(context, courseParamInfo);
    }

    /** Same as trackContractSignSuccess. */
    public static void trackContractSigned(Context context) {
        trackContractSignSuccess(context);
    }

    /** Same as trackSignPageButtonClick. */
    public static void trackSignPageClick(Context context, String btnName) {
        trackSignPageButtonClick(context, btnName);
    }

    /** Same as trackContractSuccessButtonClick. */
    public static void trackSignSuccessPageClick(Context context, String btnName) {
        trackContractSuccessButtonClick(context, btnName);
    }

    /** Same as trackContractPageButtonClick. */
    public static void trackMyContractClick(Context context, String btnName) {
        trackContractPageButtonClick(context, btnName);
    }

    /**
     * 计时事件
     */
    public static void trackTimedEvent(boolean start, String eventName) {
        // Starts the timer for eventName when start is true and ends it otherwise. A start and its
        // end are matched only by eventName, so both calls must pass the same string.
        if (start) {
            ZhugeSDK.getInstance().startTrack(eventName);
        } else {
            // The end call passes null properties, so a timed event carries no extra attributes
            // beyond its name and duration.
            ZhugeSDK.getInstance().endTrack(eventName, null);
        }
    }


    /***
     * 课程学习详情点击学习
     * @param context
     * @param courseName
     * @param courseId
     */
    public static void trackCourseLearnDetailClick(Context context, String courseName, String courseId) {
        try {
            // The course id goes under the key "课程id" with lowercase letters, the same key
            // trackVideoDownloadClick uses. Map keys are case-sensitive, so this is a separate
            // property from the "课程ID" key that the course-page events use.
            HashMap<String, Object> map = buildParamMap("课程名称", courseName);
            map.put("课程id", courseId);
            ZhugeSDK.getInstance().track(context, "课程学习详情点击学习", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 课程学习页点击下载
     * @param context
     */
    public static void trackCourseLearnDownloadClick(Context context) {
        try {
            // Sends the event name alone, through the SDK's name-only overload, with no
            // properties.
            ZhugeSDK.getInstance().track(context, "课程学习页-点击下载");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param studyCenterInfo
     * @Description 进入课程视频播放页
     * <p>
     * 事件 App_课程视频播放页-进入课程视频播放页
     */
    public static void trackCourseVideoPlayEnter(Context context, StudyCenterInfo studyCenterInfo) {
        try {
            // studyCenterInfo must be non-null: a null bean throws on this field read, and the
            // catch then drops the event without sending anything.
            HashMap<String, Object> map = buildParamMap("课程名称", studyCenterInfo.courseName);
            // Only type 0 is labelled "就业课"; every other value, including 1 and 2, becomes "微课".
            // For example, type 2 is recorded as "微课" here but as "免费微课" by
            // trackStudyCenterCourseClick, which reads the same field with a different mapping.
            map.put("课程类型", 0 == studyCenterInfo.type ? "就业课" : "微课");
            map.put("课程ID", studyCenterInfo.getCourse_id());
            map.put("课程名称", studyCenterInfo.getCourseName());
            map.put("课程讲师", studyCenterInfo.getLecturers());
            map.put("学科", studyCenterInfo.getMenuId());
            ZhugeSDK.getInstance().track(context, "App_课程视频播放页-进入课程视频播放页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 点击取消订单
     * <p>
     * 事件 点击取消订单
     */
    public static void trackCancelOrderClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            // The order number seeds the map. Because buildParamMap checks only the key, a null
            // order number is still stored.
            HashMap<String, Object> map = buildParamMap("订单号", courseParamInfo.getOrderNo());
            map.put("订单日期", courseParamInfo.getOrderCreateTime());
            map.put("应付金额", courseParamInfo.getCoursePrice());
            map.put("课程名称", courseParamInfo.getCourseName());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学科", courseParamInfo.getSubjectId());
            // Type codes here follow the order-page scheme in the trailing comment: 0 gives "就业班",
            // 1 gives "精品微课", and every other value, such as 2 or 7, gives "免费微课". The course-page
            // events below label unknown codes as "就业班" instead, so a type of 7 is recorded as
            // "免费微课" by this event but as "就业班" by trackCourseDetailEnter.
            int courseType = courseParamInfo.getType();//0：就业班，1 精品微课，其余 免费微课
            if (courseType == 0) {
                map.put("课程类型", "就业班");
            } else if (1 == courseType) {
                map.put("课程类型", "精品微课");
            } else {
                map.put("课程类型", "免费微课");
            }
            ZhugeSDK.getInstance().track(context, "点击取消订单", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 点击立即支付
     * <p>
     * 事件 点击立即支付
     */
    public static void trackPayNowClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            // Builds the same seven properties as trackCancelOrderClick, including its 0/1/other
            // type mapping, and differs only in the event name "点击立即支付". trackOrderPayClick sends
            // that same event name from an OrderListInfo with fewer properties.
            HashMap<String, Object> map = buildParamMap("订单号", courseParamInfo.getOrderNo());
            map.put("订单日期", courseParamInfo.getOrderCreateTime());
            map.put("应付金额", courseParamInfo.getCoursePrice());
            map.put("课程名称", courseParamInfo.getCourseName());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学科", courseParamInfo.getSubjectId());
            int courseType = courseParamInfo.getType();//0：就业班，1 精品微课，其余 免费微课
            if (courseType == 0) {
                map.put("课程类型", "就业班");
            } else if (1 == courseType) {
                map.put("课程类型", "精品微课");
            } else {
                map.put("课程类型", "免费微课");
            }
            ZhugeSDK.getInstance().track(context, "点击立即支付", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 进入课程详情页
     * <p>
     * 事件 进入课程详情页
     */
    public static void trackCourseDetailEnter(Context context, CourseParamInfo courseParamInfo) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            // Course-page scheme: 1 maps to "精品微课", 2 maps to "免费微课", and 0 or any other value
            // maps to "就业班". The same nested ternary is repeated in the tab, sign-up,
            // submit-order, confirm-page, coupon, study-center and home-course events, so adding a
            // new type means changing each of them.
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学习人数", courseParamInfo.getLearnedCount());
            map.put("课程价格", courseParamInfo.getCoursePrice());
            ZhugeSDK.getInstance().track(context, "进入课程详情页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param index
     * @param courseParamInfo
     * @Description 点击内容tab
     * <p>
     * 事件 dp-点击内容tab
     */
    public static void trackCourseTabClick(Context context, int index, CourseParamInfo courseParamInfo) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            // The tab label depends on which tabs each course type shows, so the same index is
            // read differently per type. An index past the last listed tab falls through to the
            // final label of that chain.
            if (1 == courseType) {
                // Type 1 has five labels: 0 is "简介", 1 is "大纲", 2 is "讲师", 3 is "评价", and 4 or
                // higher is "Q&A".
                map.put("分类名称", (index == 0) ? "简介" : (1 == index) ? "大纲" : (2 == index) ? "讲师" : (3 == index) ? "评价" : "Q&A");
            }
            //免费微课
            else if (2 == courseType) {
                // Type 2 has no review tab, so index 3 already yields "Q&A". For example, index 3
                // records "Q&A" here but "评价" for type 1.
                map.put("分类名称", (index == 0) ? "简介" : (1 == index) ? "大纲" : (2 == index) ? "讲师" : "Q&A");
            }
            //就业班
            else {
                // Every other type has no Q&A tab, so index 3 and anything above it yield "评价".
                map.put("分类名称", (index == 0) ? "简介" : (1 == index) ? "大纲" : (2 == index) ? "讲师" : "评价");
            }
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学习人数", courseParamInfo.getLearnedCount());
            map.put("课程价格", courseParamInfo.getCoursePrice());
            ZhugeSDK.getInstance().track(context, "dp-点击内容tab", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 点击咨询课程
     * <p>
     * 事件 dp-点击咨询课程
     */
    public static void trackConsultCourseClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            // Unlike the neighbouring course-page events, this one records no course type. It
            // sends only the name, subject, id, learner count and price.
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学习人数", courseParamInfo.getLearnedCount());
            map.put("课程价格", courseParamInfo.getCoursePrice());
            ZhugeSDK.getInstance().track(context, "dp-点击咨询课程", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 点击立即报名
     * <p>
     * 事件 dp-点击立即报名
     */
    public static void trackSignUpNowClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            map.put("学习人数", courseParamInfo.getLearnedCount());
            map.put("课程价格", courseParamInfo.getCoursePrice());
            ZhugeSDK.getInstance().track(context, "dp-点击立即报名", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param cid   课程id
     * @param cname 课程名称
     * @param num   下载的视频数量
     * @Description 视频下载点击  课程视频播放点击下载
     */
    public static void trackVideoDownloadClick(Context context, String cid, String cname, int num) {
        try {
            // cid is stored under "课程id", and num is stored as an Integer, so the download count
            // reaches the SDK as a number rather than as text.
            HashMap<String, Object> map = buildParamMap("课程名称", cname);
            map.put("课程id", cid);
            map.put("下载的视频数量", num);
            ZhugeSDK.getInstance().track(context, "课程视频播放点击下载", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 点击提交订单
     * <p>
     * 事件 点击付提交订单
     */
    public static void trackSubmitOrderClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            // The submit-order, confirm-page and coupon events share this four-property set of
            // name, type, subject and id. None of them adds the price or the learner count.
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            ZhugeSDK.getInstance().track(context, "点击付提交订单", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 进入订单确认页
     * <p>
     * 事件 进入订单确认页
     */
    public static void trackConfirmOrderPageEnter(Context context, CourseParamInfo courseParamInfo) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            ZhugeSDK.getInstance().track(context, "进入订单确认页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param courseParamInfo
     * @Description 订单确认-点击优惠券
     * <p>
     * 事件 订单确认-点击优惠券
     */
    public static void trackCouponClick(Context context, CourseParamInfo courseParamInfo) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", courseParamInfo.getCourseName());
            int courseType = courseParamInfo.getType();//1 精品微课，2 免费微课，其余 就业班
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("学科", courseParamInfo.getSubjectId());
            map.put("课程ID", courseParamInfo.getCourseId());
            ZhugeSDK.getInstance().track(context, "订单确认-点击优惠券", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param studyCenterInfo
     * @Description 学习中心-点击课程
     * <p>
     * 事件 学习中心-点击课程
     */
    public static void trackStudyCenterCourseClick(Context context, StudyCenterInfo studyCenterInfo) {
        try {
            // Reads the courseName field directly and the id through getCourse_id. These come from
            // the same kind of StudyCenterInfo that the video-play and learning-path events use.
            HashMap<String, Object> map = buildParamMap("课程名称", studyCenterInfo.courseName);
            int courseType = studyCenterInfo.type;
            map.put("课程类型", 1 == courseType ? "精品微课" : 2 == courseType ? "免费微课" : "就业班");
            map.put("课程ID", studyCenterInfo.getCourse_id());
            ZhugeSDK.getInstance().track(context, "学习中心-点击课程", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param context
     * @param courseName
     * @param payTime
     * @param payAmount
     * @param orderNo
     * @Description 支付成功
     * <p>
     * 事件 支付成功
     */
    public static void trackPaySuccess(Context context, String courseName, String payTime, String payAmount, String orderNo) {
        try {
            // Amount parsing happens inside the try block: a null or non-numeric payAmount makes
            // Double.valueOf throw, and the catch then drops the whole event.
            HashMap<String, Object> map = buildParamMap("课程名称", courseName);
            map.put("支付时间", payTime);
            // The amount is stored as a Double so that it is numeric; for example, "199.00"
            // becomes 199.0.
            map.put("支付金额", Double.valueOf(payAmount));
            map.put("订单号", orderNo);
            ZhugeSDK.getInstance().track(context, "支付成功", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param info
     * @Description 订单页-点击立即支付
     * <p>
     * 事件 点击立即支付
     */
    public static void trackOrderPayClick(Context context, OrderListInfo info) {
        try {
            // Reads fields straight from the order list bean rather than through a
            // CourseParamInfo, and records neither a subject nor a course type.
            HashMap<String, Object> map = buildParamMap("订单号", info.order_no);
            map.put("订单日期", info.create_time);
            map.put("应付金额", info.actual_pay);
            // The name and id come only from the first entry of orderDetail. For an order with
            // three items, the other two are not reported. An empty or null list throws, and the
            // catch drops the event.
            map.put("课程名称", info.orderDetail.get(0).grade_name);
            map.put("课程ID", info.orderDetail.get(0).id);


            ZhugeSDK.getInstance().track(context, "点击立即支付", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param context
     * @param info
     * @Description 进入学习路径页
     */
    public static void trackLearnPathClick(Context context, StudyCenterInfo info) {
        try {
            HashMap<String, Object> map = buildParamMap("课程名称", info.courseName);
            // Uses a third labelling of type, stored under "课程类别" rather than "课程类型": 0 is "职业课",
            // 2 is "直播课", and any other value, such as 1, is "微课".
            map.put("课程类别", 0 == info.type ? "职业课" : 2 == info.type ? "直播课" : "微课");
            map.put("课程ID", info.getCourse_id());
            map.put("学科", info.getMenuId());
            ZhugeSDK.getInstance().track(context, "App_学习路径页-进入学习路径页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************电子合同*********************/

    /**
     * 支付成功页-点击按钮
     *
     * @param context
     */
    public static void trackSignContractClick(Context context) {
        try {
            // The button name is a fixed string. This event, trackSignContractGoClick and
            // trackContractPageEnter all send the same property and differ only in their event
            // names.
            HashMap<String, Object> map = buildParamMap("按钮名称", "签订课程合同");
            ZhugeSDK.getInstance().track(context, "支付成功页_点击按钮", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 课程中心_去签订
     *
     * @param context
     */
    public static void trackSignContractGoClick(Context context) {
        try {
            HashMap<String, Object> map = buildParamMap("按钮名称", "签订课程合同");
            ZhugeSDK.getInstance().track(context, "课程中心_去签订", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入合同签订页
     *
     * @param context
     */
    public static void trackContractPageEnter(Context context) {
        try {
            HashMap<String, Object> map = buildParamMap("按钮名称", "签订课程合同");
            ZhugeSDK.getInstance().track(context, "进入合同签订页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 签订页点击按钮
     *
     * @param context
     */
    public static void trackSignPageButtonClick(Context context, String btnName) {
        try {
            // btnName is stored as given. The sign-page, success-page and contract-page button
            // events share the "按钮名称" key, and the alias methods near the top of the class forward
            // to them.
            HashMap<String, Object> map = buildParamMap("按钮名称", btnName);
            ZhugeSDK.getInstance().track(context, "签订页_点击按钮", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 合同签订成功
     */
    public static void trackContractSignSuccess(Context context) {
        try {
            // Two events are sent in order: the signing result first, then the success-page entry.
            // If the first call throws, control jumps to the catch and the second event is not
            // sent.
            ZhugeSDK.getInstance().track(context, "合同签订成功");
            ZhugeSDK.getInstance().track(context, "进入签订成功页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签订成功页-点击按钮
     *
     * @param context
     */
    public static void trackContractSuccessButtonClick(Context context, String btnName) {
        try {
            HashMap<String, Object> map = buildParamMap("按钮名称", btnName);
            ZhugeSDK.getInstance().track(context, "签订成功页_点击按钮", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入我的合同页
     *
     * @param context
     */
    public static void trackMyContractEnter(Context context) {
        try {
            ZhugeSDK.getInstance().track(context, "进入我的合同页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 合同页点击按钮
     *
     * @param context
     */
    public static void trackContractPageButtonClick(Context context, String btnName) {
        try {
            HashMap<String, Object> map = buildParamMap("按钮名称", btnName);
            ZhugeSDK.getInstance().track(context, "合同页_点击按钮", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************下载*********************/

    /**
     * 下载总数
     *
     * @param context
     * @param info
     */
    public static void trackDownloadTotal(Context context, DownloadInfo info) {
        try {
            // Download events are reported only for logged-in users. A guest returns here before
            // info is read, so in that case a null info causes no exception.
            if (!UserManager.isLogin(context)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("课程名称", info.getCourseName());
            map.put("课程ID", info.getCourseId());
            map.put("下载视频数量", info.getDownloadedCount());
            // The user id is added explicitly from UserManager. The course and order events send
            // no user property at all.
            map.put("用户ID", UserManager.getItcastUuid(context));
            ZhugeSDK.getInstance().track(context, "App_下载_下载总数", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异常删除
     *
     * @param context
     * @param info
     */
    public static void trackDownloadRemoved(Context context, DownloadInfo info) {
        try {
            if (!UserManager.isLogin(context)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("课程名称", info.getCourseName());
            map.put("课程ID", info.getCourseId());
            map.put("用户ID", UserManager.getItcastUuid(context));

            // Beyond the course fields, the removal, completion and delete events record where the
            // video sits in the course tree: its phase, module, section, knowledge point and the
            // video itself.
            map.put("阶段名称", info.getPhaseName());
            map.put("阶段ID", info.getPhaseId());
            map.put("模块名称", info.getModuleName());
            map.put("模块ID", info.getModuleId());
            map.put("节名称", info.getDianName());
            map.put("节ID", info.getDefinition());
            map.put("知识点名称", info.getTitle());
            map.put("知识点ID", info.getPointId());
            map.put("视频ID", info.getId());
            map.put("视频名称", info.getTitle());
            ZhugeSDK.getInstance().track(context, "App_下载_异常删除", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已完成下载
     *
     * @param context
     * @param info
     */
    public static void trackDownloadComplete(Context context, DownloadInfo info) {
        try {
            if (!UserManager.isLogin(context)) {
                return;
            }
            // Logs the whole bean through its toString before building the map. A null info throws
            // here, and the exception is caught before any event is sent.
            LogUtil.logInfo("下载完成 = " + info.toString());
            HashMap<String, Object> map = new HashMap<>();
            map.put("课程名称", info.getCourseName());
            map.put("课程ID", info.getCourseId());
            map.put("用户ID", UserManager.getItcastUuid(context));

            map.put("阶段名称", info.getPhaseName());
            map.put("阶段ID", info.getPhaseId());
            map.put("模块名称", info.getModuleName());
            map.put("模块ID", info.getModuleId());
            map.put("节名称", info.getDianName());
            map.put("节ID", info.getDefinition());
            map.put("知识点名称", info.getTitle());
            map.put("知识点ID", info.getPointId());
            map.put("视频ID", info.getId());
            map.put("视频名称", info.getTitle());
            // The time comes from System.currentTimeMillis, as a Long count of milliseconds since
            // the Unix epoch. It is taken when this method runs, not read from the download
            // record.
            map.put("下载时间", System.currentTimeMillis());
            ZhugeSDK.getInstance().track(context, "App_下载_已完成下载", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除视频
     *
     * @param context
     * @param info
     */
    public static void trackDownloadDeleteVideo(Context context, DownloadInfo info) {
        try {
            if (!UserManager.isLogin(context)) {
                return;
            }
            // Uses the same property set as trackDownloadComplete; only the event name and the
            // time key "删除时间" differ.
            LogUtil.logInfo("删除视频 = " + info.toString());
            HashMap<String, Object> map = new HashMap<>();
            map.put("课程名称", info.getCourseName());
            map.put("课程ID", info.getCourseId());
            map.put("用户ID", UserManager.getItcastUuid(context));

            map.put("阶段名称", info.getPhaseName());
            map.put("阶段ID", info.getPhaseId());
            map.put("模块名称", info.getModuleName());
            map.put("模块ID", info.getModuleId());
            map.put("节名称", info.getDianName());
            map.put("节ID", info.getDefinition());
            map.put("知识点名称", info.getTitle());
            map.put("知识点ID", info.getPointId());
            map.put("视频ID", info.getId());
            map.put("视频名称", info.getTitle());
            map.put("删除时间", System.currentTimeMillis());
            ZhugeSDK.getInstance().track(context, "App_下载_删除", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件:直播计划页-点击学习
     * 直播名称、学科、直播日期、类型：直播或录播
     *
     * @param context
     * @param liveListItemInfo
     */
    public static void trackLivePlanClick(Context context, LiveListItemInfo liveListItemInfo) {
        try {
            // Like the download events, this returns without tracking anything for a user who is
            // not logged in.
            if (!UserManager.isLogin(context)) {
                return;
            }

            // An isCallBack value of "Y" labels the entry "录播", and anything else, including null,
            // labels it "直播". Calling equals on the literal keeps a null flag from throwing.
            HashMap<String, Object> map = buildParamMap("直播名称", liveListItemInfo.name);
            map.put("学科", liveListItemInfo.menuName);
            map.put("直播日期", liveListItemInfo.startTime);
            //类型：直播或录播
            map.put("类型", "Y".equals(liveListItemInfo.isCallBack) ? "录播" : "直播");
            ZhugeSDK.getInstance().track(context, "直播计划页-点击学习", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件:进入直播回放播放页
     * 直播名称、学科、直播日期
     *
     * @param context
     * @param liveName
     * @param liveMenu
     * @param liveDate
     */
    public static void trackLiveReplayEnter(Context context, String liveName, String liveMenu, String liveDate) {
        try {
            // Replay entry is gated on login, while trackLiveRoomEnter below records the same
            // three properties for any user.
            if (!UserManager.isLogin(context)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("直播名称", liveName);
            map.put("学科", liveMenu);
            map.put("直播日期", liveDate);

            ZhugeSDK.getInstance().track(context, "进入直播回放播放页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入直播教室页面
     * 直播名称、学科、直播日期
     *
     * @param context
     * @param liveName 直播名称
     * @param liveMenu 学科
     * @param liveDate 直播日期
     */
    public static void trackLiveRoomEnter(Context context, String liveName, String liveMenu, String liveDate) {
        try {
            HashMap<String, Object> map = buildParamMap("直播名称", liveName);
            map.put("学科", liveMenu);
            map.put("直播日期", liveDate);
            ZhugeSDK.getInstance().track(context, "进入直播教室页", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件:首页-点击首页课程
     * 课程名称、课程类型、课程ID、学习人数、课程价格
     *
     * @param context
     * @param info
     */
    public static void trackHomeCourseClick(Context context, FirstPageJiuyeInfo info) {
        try {
            // Home-page beans have their own field names (courseTpye, learndCount, currentPrice),
            // which are read directly as fields. The type labels use the course-page mapping.
            HashMap<String, Object> map = buildParamMap("课程名称", info.courseName);
            map.put("课程类型", 1 == info.courseTpye ? "精品微课" : 2 == info.courseTpye ? "免费微课" : "就业班");
            map.put("课程ID", info.courseId);
            map.put("学习人数", info.learndCount);
            map.put("课程价格", info.currentPrice);
            ZhugeSDK.getInstance().track(context, "首页-点击首页课程", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 	自定义事件:直播-点击提问
     * 	学科、直播名称、直播时间
     *
     * @param context
     * @param course
     * @param name
     * @param date
     */
    public static void trackLiveQuestionClick(Context context, String course, String name, String date) {
        try {
            HashMap<String, Object> map = new HashMap<>();

            // Each value passes through StringUtils.toSafeString before it is stored. The other
            // live events store their arguments as given.
            map.put("学科", StringUtils.toSafeString(course));
            map.put("直播名称", StringUtils.toSafeString(name));
            map.put("直播时间", StringUtils.toSafeString(date));

            ZhugeSDK.getInstance().track(context, "直播-点击提问", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 自定义事件:APP_点击我的消息
     *我的页面（来源页面）
     *
     * @param context
     */
    public static void trackMessageClick (Context context) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The source page is the constant "我的", so every call reports that page as the origin.
            map.put("来源页面", "我的");
            ZhugeSDK.getInstance().track(context, "APP_点击我的消息", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 自定义事件: APP_点击底部tabbar
     * tabbar名称
     *
     * @param context
     * @param tabName tabbar名称
     */
    public static void trackTabbarClick (Context context, String tabName) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // tabName is stored without any emptiness check, so an empty name still produces an
            // event.
            map.put("tabbar名称", tabName);
            ZhugeSDK.getInstance().track(context, "APP_点击底部tabbar", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 自定义事件: APP_搜索结果页-点击课程
     * 课程ID 课程名称 课程价格 所属学科 课程类型 难度等级
     *
     * @param context
     * @param searchResultInfo
     */
    public static void trackSearchResultCourseClick (Context context, SearchResultInfo searchResultInfo) {
        try {
            // Search results do not use buildParamMap; all six properties are added directly to a
            // fresh map.
            HashMap<String, Object> map = new HashMap<>();
            map.put("课程ID", searchResultInfo.courseId);
            map.put("课程名称", searchResultInfo.courseName);
            map.put("课程价格", searchResultInfo.currentPrice);
            map.put("所属学科", searchResultInfo.subjectId);
            // isFree is tested before courseType. An isFree of 0 gives "免费课" whatever the type.
            // Otherwise, courseType 0 gives "就业班", 2 gives "直播课", and any other value, such as 1,
            // gives "优质课".
            map.put("课程类型", 0 == searchResultInfo.isFree ? "免费课" : 0 == searchResultInfo.courseType ? "就业班" : 2 == searchResultInfo.courseType ? "直播课" : "优质课");
            // Level 0 is "基础" and 1 is "进阶". Every other value, such as 2 or a negative code, is
            // "提高".
            map.put("难度等级", 0 == searchResultInfo.courseLevel ? "基础" : 1 == searchResultInfo.courseLevel ? "进阶" : "提高");
            ZhugeSDK.getInstance().track(context, "APP_搜索结果页-点击课程", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param map     额外的用户属性，会合并到用户标识属性中
     * @Description 用户标识事件
     * <p>
     * 已登录时，以 itcast_uuid 作为用户唯一标识调用诸葛 identify，并带上用户名、昵称等属性
     */
    public static void identifyUser(Context context, Map<String, String> map) {
        try {
            // Nothing is sent for a guest user; the method finishes without identifying anyone.
            if (UserManager.isLogin(context)) {
                JSONObject jsonObject = UserManager.getUserInfo(context);
                // The itcast_uuid value serves both as the userId property and, below, as the id
                // passed to identify. optString returns a string rather than throwing when a key
                // is absent.
                HashMap<String, Object> userHashMap = buildParamMap("userId", jsonObject.optString("itcast_uuid"));
                userHashMap.put("userName", jsonObject.optString("username"));
                userHashMap.put("nickName", jsonObject.optString("nickname"));

                // Extra entries are copied after the three built-in ones, so an entry keyed
                // "userId", "userName" or "nickName" replaces the built-in value. A null or empty
                // map adds nothing.
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        userHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                // The application context is passed rather than the caller's context, so the SDK
                // receives a context tied to the application instead of to the calling screen.
                ZhugeSDK.getInstance().identify(context.getApplicationContext(), jsonObject.optString("itcast_uuid"), userHashMap);
            }

        } catch (Exception e) {
            // If UserManager returns a null user-info object, the first optString call throws and
            // is caught here, and the user stays unidentified.
            e.printStackTrace();
        }
    }
}
