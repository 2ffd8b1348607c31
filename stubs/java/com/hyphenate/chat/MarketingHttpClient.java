/* Stand-in for the Easemob SDK's report client, written for this project: no service is reached; reports are kept in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

class MarketingHttpClient {
    static final List<String> REPORTS = new ArrayList<>();

    /** Takes the report; true means it was delivered. */
    static synchronized boolean reportSdk(String tenantId, String content) {
        REPORTS.add(content);
        return true;
    }
}
