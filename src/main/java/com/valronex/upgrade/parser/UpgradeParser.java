/*
 * Turns an update-check response stream into an UpgradeInfo. The whole stream is read into memory,
 * decoded as text and parsed as JSON, and then the fields of its nested "result" object are copied
 * across. A null stream or a missing "result" object gives null. Malformed JSON surfaces as an
 * exception to the caller.
 */
package com.valronex.upgrade.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import com.valronex.upgrade.model.UpgradeInfo;

public class UpgradeParser {

    /**
     * Returns null rather than throwing when there is no stream, or when the top-level object has
     * no "result" object. The stream is closed once the bytes are read.
     */
    public static UpgradeInfo parse(InputStream inputStream) throws Exception {
        if (null == inputStream) return null;
        // Decodes with the platform default charset, because no charset is passed to the String
        // constructor.
        String str = new String(readAllBytes(inputStream));
        inputStream.close();
        // Throws a JSONException if the text is not a JSON object, and parse passes that on
        // through its throws clause.
        JSONObject mainObj = new JSONObject(str);
        JSONObject result = mainObj.optJSONObject("result");
        if (null == result) {
            return null;
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        // optString and optBoolean never throw here. A missing key becomes "" or false, so a
        // sparse result still yields a full object.
        upgradeInfo.setClientVersion(result.optString("client_version"   ));
        upgradeInfo.setClientOs(result.optString("client_os"             ));
        upgradeInfo.setClientPlatform(result.optString("client_platform" ));
        upgradeInfo.setLatestVersion(result.optString("latest_version"         ));
        upgradeInfo.setLatestVersionCode(result.optString("latest_version_code"));
        upgradeInfo.setLatestReleaseDate(result.optString("latest_release_date"));
        upgradeInfo.setLatestUrl(result.optString("latest_url"                 ));
        upgradeInfo.setNeedUpgrade(result.optBoolean("isNeedUpgrade"           ));
        upgradeInfo.setForce(result.optBoolean("isForce"                       ));
        upgradeInfo.setAudited(result.optBoolean("isAudited"                   ));
        upgradeInfo.setUpdateTips(result.optString("update_tips"               ));
        upgradeInfo.setChangeLog(result.optString("change_log"                 ));
        return upgradeInfo;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. For example, a
     * 2500-byte body that is read fully each time is written as 1024, then 1024, then 452 bytes.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int count = inputStream.read(buffer); count != -1; count = inputStream.read(buffer)) {
            out.write(buffer, 0, count);
        }
        inputStream.close();
        out.close();
        return out.toByteArray();
    }

}
