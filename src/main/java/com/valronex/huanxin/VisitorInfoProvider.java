/*
 * Builds the visitor profile sent with a chat. It starts from an empty profile made by
 * ContentFactory and fills it from the stored user info only when the user is logged in.
 */
package com.valronex.huanxin;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;

import org.json.JSONObject;

public class VisitorInfoProvider {

    /**
     * 获取客户端自定义技能组必要的信息
     */
    public static VisitorInfo createVisitorInfo() {
        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        if (UserManager.isLogin(XApplication.getContext())) {
            // Reads resultObject from the stored user info. username serves as both name and
            // phone, while QQ, company, description and email are set empty.
            JSONObject userObject = UserManager.getUserInfo(XApplication.getContext()).optJSONObject("resultObject");
            String nickname = userObject.optString("nickname");
            String username = userObject.optString("username");
            String head_img = userObject.optString("head_img");
            visitorInfo
                    .nickName(nickname)
                    .name(username)
                    .qq("")
                    .phone(username)
                    .companyName("")
                    .description("")
                    .email("");
        }
        return visitorInfo;
    }
}
