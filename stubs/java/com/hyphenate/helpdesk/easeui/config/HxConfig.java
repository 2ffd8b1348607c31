/*
 * Stand-in for the chat UI kit's settings, written for this project. The app key and tenant are the
 * placeholders MyApplication uses; no chat service reads them.
 */
package com.hyphenate.helpdesk.easeui.config;

public class HxConfig {
    public static String appKey = "YOUR_EASEMOB_APP_KEY";
    public static String tenantId = "YOUR_TENANT_ID";
    /** The leave-message project and the service number tickets are filed under. */
    public static String projectId = "YOUR_PROJECT_ID";
    public static String serviceImNumber = "YOUR_SERVICE_IM_NUMBER";
    /** The visitor's avatar URL shown on the visitor's own messages. */
    public static String USERICONURL = "";
    /** Broadcast sent when chat messages arrive outside the chat screen. */
    public static final String action_get_hx_new_msg = "action_get_hx_new_msg";
}
