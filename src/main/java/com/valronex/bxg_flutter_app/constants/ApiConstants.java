/*
 * The Flutter version's server addresses. Each is a request key resolved on the same base URL
 * setting as XApplication.resolveUrl.
 */
package com.valronex.bxg_flutter_app.constants;

import com.valronex.common.XApplication;

public class ApiConstants {
    public static final String GET_CC_AUTHORIZATION_SID = XApplication.resolveUrl("get_cc_authorization_sid");
    public static final String GET_CC_AUTHORIZATION_CODE = XApplication.resolveUrl("get_cc_authorization_code");
    public static final String UPDATE_OFFLINE_VIDEO_STATUS = XApplication.resolveUrl("update_offline_video_status");
}
