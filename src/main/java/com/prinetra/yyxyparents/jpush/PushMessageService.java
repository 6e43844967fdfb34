/*
 * Handles JPush SDK callbacks and routes opened notifications. Opening one clears the badge and
 * parses the extras into a PushNotificationBean. With no logged-in user, or no stored
 * WebBrowActivity, it opens SplashActivity, first saving type "2" extras as a query string in the
 * static pendingParams. Otherwise type "1" opens a web page with an h5token built from the user
 * info, and type "2" hands the query string to the existing WebBrowActivity. Registration ids and
 * custom messages are rebroadcast on one intent action, and static helpers flatten JSON into a
 * one-level string map for the query strings.
 */
package com.prinetra.yyxyparents.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.Gson;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyparents.bean.PushNotificationBean;
import com.prinetra.yyxyparents.ui.activity.SplashActivity;
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;

import com.blankj.utilcode.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends JPushMessageService {
    /**
     * Read but never assigned in this class; while it is null, opened notifications go through
     * SplashActivity instead.
     */
    public static WebBrowActivity webBrowActivity;
    /**
     * Written only here, for type "2" notifications that open while the web page can't take them.
     * It holds the flattened extras in key=value&key=value form.
     */
    public static String pendingParams; // 存储 notificationExtras 的 params 格式数据

    /**
     * Flattens a JSON object string into one level of key/value strings. Malformed JSON is
     * rethrown as an unchecked RuntimeException, which propagates unless the caller catches it.
     */
    public static  Map<String,String> parseJsonToMap(String jsonString)  {
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        flattenJsonObject(jsonObject, map);
        return map;
    }


    /**
     * Writes the map as a JSON object whose quotes are emitted as %22 and whose keys and values
     * are URL-encoded, so it can sit inside a URL. Braces, colons and commas stay literal, so {k:
     * "a b"} becomes {%22k%22:%22a+b%22}.
     */
    public static String encodeMapAsJson(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("{");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // 确保不是第一个条目时添加逗号
                if (builder.length() > 1) {
                    builder.append(",");
                }
                // 使用 URLEncoder.encode 对键和值进行编码
                builder.append("%22")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("%22")
                        .append(":")
                        .append("%22")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append("%22");
            }
            builder.append("}");
        } catch (UnsupportedEncodingException e) {
            // 处理不支持的编码异常
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Objects and nested arrays are merged in recursively. Scalar elements are all stored under
     * the array's own key, so only the last survives: {"ids":[1,2,3]} gives ids=3.
     */
    public static void flattenJsonArray(JSONArray jsonArray, String key, Map<String, String> map) {
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = null;
            try {
                value = jsonArray.get(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (value instanceof JSONObject) {
                flattenJsonObject((JSONObject) value, map);
            }else if (value instanceof JSONArray) {
                flattenJsonArray((JSONArray) value, key, map);
            } else {
                map.put(key, value.toString());
            }
        }
    }

    /**
     * Nested objects add their keys at the top level, so {"a":{"b":1},"b":2} ends with a single b
     * whose value depends on key order. A JSON null becomes the string "null" through toString.
     */
    public static void flattenJsonObject(JSONObject jsonObject, Map<String, String> map) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (value instanceof JSONObject) {
                flattenJsonObject((JSONObject) value, map);
            } else if (value instanceof JSONArray) {
                flattenJsonArray((JSONArray) value, key, map);
            } else {
                map.put(key, value.toString());
            }
        }
    }

    /**
     * Joins entries as key=value separated by &, without URL-encoding, in the map's iteration
     * order, which a HashMap does not fix. A null or empty map gives "".
     */
    public final String buildQueryString( Map<String, String> params ) {
        if (params == null||params.size()==0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    @Override
    public void onConnected(Context context, boolean connected) {
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Rebroadcasts the custom message payload under the "msg" extra, on the same action
        // onRegister uses.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);

        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean enabled, int source) {
        super.onNotificationSettingsCheck(context, enabled, source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Clears the badge count on every open, before any routing.
        JPushInterface.setBadgeNumber(context, 0);
        LoginBean loginBean = UserInstance.getInstance().getLoginBean();
        PushNotificationBean pushNotificationBean = null;
        // Empty extras leave the bean null, and then neither type branch below runs.
        if (!TextUtils.isEmpty(notificationMessage.notificationExtras)) {
            pushNotificationBean = new Gson().fromJson(notificationMessage.notificationExtras, PushNotificationBean.class);
        }
        //如果用户信息不存在，
        if (loginBean == null) {
            if (pushNotificationBean != null) {
                if ("2".equals(pushNotificationBean.getType())) { //消息体规则的推送消息，只存储，不进行跳转
                    // Turns escaped quotes (a backslash followed by a quote) back into plain
                    // quotes so the extras parse as JSON.
                    String data = notificationMessage.notificationExtras.replace("\\\"", "\"");
                    Map<String, String> pushMap = parseJsonToMap(data);
                    pendingParams = buildQueryString(pushMap); // 存储 notificationExtras 的 params 格式数据
                }
            }

            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // removes activities above an existing SplashActivity.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }
        //如果WebBrowActivity不存在，
        if (webBrowActivity==null) {
            // Same store-then-open-splash handling as the logged-out case, used when no
            // WebBrowActivity reference is held.
            if (pushNotificationBean != null) {
                if ("2".equals(pushNotificationBean.getType())) { //消息体规则的推送消息，只存储，不进行跳转
                    String data = notificationMessage.notificationExtras.replace("\\\"", "\"");
                    Map<String, String> pushMap = parseJsonToMap(data);
                    pendingParams = buildQueryString(pushMap); // 存储 notificationExtras 的 params 格式数据
                }
            }
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }

        try {
            // getType() is called inside the try, so a null type, like malformed userInfo, ends in
            // the catch below with only a stack trace.
            if (pushNotificationBean != null && pushNotificationBean.getType().equals("1")) { // webview
                String userInfo = pushNotificationBean.getUserInfo();
                String userInfoJson = userInfo.replace("\\\"", "\"");
                Map<String, String> map = parseJsonToMap(userInfoJson);
                String param = encodeMapAsJson(map); //对map进行编码为json
                // Joins six fields with "~~" in fixed order: user id, login token, encoded user
                // info, child id, then the literals "Parent" and "push". For example, user 7,
                // token t, param {%22a%22:%221%22} and child 3 give
                // 7~~t~~{%22a%22:%221%22}~~3~~Parent~~push.
                String h5token = pushNotificationBean.getUserId() + "~~" + loginBean.getToken() + "~~" + param + "~~" + pushNotificationBean.getChildId() + "~~" + "Parent" + "~~" + "push";
                // The token is appended as the only query parameter, with no further encoding.
                String h5url = pushNotificationBean.getUrl() + "?h5token=" + h5token;
                WebBrowActivity.launch(webBrowActivity, h5url);
            } else if (pushNotificationBean != null && pushNotificationBean.getType().equals("2")) { //消息体规则的推送消息
                String data = notificationMessage.notificationExtras.replace("\\\"", "\"");
                Map<String, String> pushMap = parseJsonToMap(data);
                String queryStr = buildQueryString(pushMap);
                // With a live page, type "2" extras go straight to the existing activity instead
                // of being stored.
                webBrowActivity.push(webBrowActivity, queryStr);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // Stores the id under "JPUSH_REGISTRATION_ID" in SPUtils' default store so it can be read
        // later, then broadcasts it as "rid".
        SPUtils.getInstance().put("JPUSH_REGISTRATION_ID", registrationId);
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("rid", registrationId);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

}
