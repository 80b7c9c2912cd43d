/*
 * Keeps one email address in memory and mirrors it to a JSON file under the default scan path,
 * using the single key "email". loadEmail must be called to pick up the stored value. setEmail
 * updates memory first and then rewrites the file.
 */
package com.quavimex.scanner.scanner.manager;

import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.util.ScanUtil;

import org.json.JSONObject;

public class EmailSetting extends BaseSetting {
    private static final String settingPath = ScanConstants.DEFAULT_PATH + "/email.set";
    private final String key = "email";
    private String email = "";

    public EmailSetting() {
    }

    public final void loadEmail() {
        String content = ScanUtil.readFileToString(settingPath);
        try {
            JSONObject co = new JSONObject(content);
            // If the content cannot be parsed or lacks the key, the exception is swallowed and
            // email keeps its previous value, which starts empty.
            this.email = co.getString(key);
        } catch (Exception ignored) {
        }
    }

    public final void setEmail(String email) {
        // Memory is updated even if the write below fails, so getEmail can differ from the file.
        this.email = email;
        try {
            JSONObject co = new JSONObject();
            co.put(key, this.email);
            ScanUtil.writeTextToFile(settingPath, co.toString());
        } catch (Exception ignored) {
        }

    }


    public final String getEmail() {
        return email;
    }
}
