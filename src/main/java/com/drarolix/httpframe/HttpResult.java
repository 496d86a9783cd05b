package com.drarolix.httpframe;

import com.drarolix.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of the app server: {"code":0,"status_code":N,"message":"…","result":{…} or […]}.
 * code 0 is success; status_code is a business status read on both paths. A null body (HTTP
 * error or no JSON) is a failure with a fixed message. A failure with status 1 (logged in on
 * another device) or 18 (session expired) ends the session through
 * MyApplication.sessionIdInvalid; every answer passes here, on the main thread.
 */
public class HttpResult {
    private int code = -1;
    private int status_code;
    private String message = "服务器异常，请稍候重试";
    private JSONObject result;
    private JSONArray resultArr;

    public HttpResult(JSONObject body) {
        if (body == null) {
            return;
        }
        code = body.optInt("code", -1);
        status_code = body.optInt("status_code");
        message = body.optString("message");
        result = body.optJSONObject("result");
        resultArr = body.optJSONArray("result");
        if (!isSuccess() && (status_code == 1 || status_code == 18)) {
            MyApplication.sessionIdInvalid(status_code);
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    /** The result object, null when absent or an array. */
    public JSONObject getResult() {
        return result;
    }

    /** The result array, null when absent or an object. */
    public JSONArray getResultArr() {
        return resultArr;
    }

    /** The result object's JSON text, or null. */
    public String getResultStr() {
        return result == null ? null : result.toString();
    }

    /** The result array's JSON text, or null. */
    public String getResultListStr() {
        return resultArr == null ? null : resultArr.toString();
    }
}
