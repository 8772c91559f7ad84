/*
 * Turns two kinds of tracked events into JSON reports posted to endpoints from UrlFactory. track()
 * reads action, content and screenName from a Bundle passed as contentId, then sends
 * MachineLearning events as key-term reports and AbnormalCornerCase events as exception reports;
 * every other event is only logged. Both reports combine values fixed at construction (platform
 * code, app version, device and OS strings) with member data read from UserInfoManager at report
 * time. They are serialized with GsonUtils and sent through ReportRequest using the context given
 * to setContext().
 */
package com.fe.calroro.provider;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.data.ReportExceptionVO;
import com.fe.calroro.api.data.ReportKeyTermVO;
import com.fe.calroro.api.data.YSDTDefines;
import com.fe.calroro.api.task.ReportRequest;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class YsdtAnalyticsTracker extends VipAwareTracker {

    private final String TAG = YsdtAnalyticsTracker.class.getSimpleName();

    private final boolean enabled;
    private final int platformCode;
    private final String appVersion;
    private final String deviceName;
    private final String osVersion;

    /**
     * The device name joins manufacturer and model, so maker X and model Y give "X(Y)"; osVersion
     * is "SDK:" plus the API level, such as "SDK:30" on API 30.
     */
    public YsdtAnalyticsTracker() {
        enabled = true;
        platformCode = YSDTDefines.Platform.Android.getValue();
        appVersion = "4.0.4.02(190)";
        deviceName = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        osVersion = "SDK:" + String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public void track(final String action, final Object contentId, final String contentData, final long duration) {
        // When contentId is not a Bundle, key, content and screen stay empty strings; a Bundle
        // lacking an entry yields null from getString for that field.
        Bundle bundle = (contentId instanceof  Bundle) ? (Bundle) contentId : null;
        String key = "";
        String content = "";
        String screen = "";
        if ( null != bundle ) {
            key = bundle.getString("action");
            content = bundle.getString("content");
            screen = bundle.getString("screenName");

            App.logVerbose(TAG, "  -> track() action:" + key + ", content:" + content + ", screen:" + screen);
        }

        // action must be the exact name of an Event constant; Event.valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null.
        Event actionEvent = Event.valueOf(action);

        switch (actionEvent) {
            case MachineLearning:
                List<String> discoveryTerms = new ArrayList<>();
                List<String> hitTerms = new ArrayList<>();
                List<String> useTerms = new ArrayList<>();

                // Each report carries one kind of term; the other two lists stay empty, and
                // buildKeyTermVo then leaves them unset on the report.
                if ("key_term_discovery".equals(key)) {
                    discoveryTerms.add(content);

                } else if ("key_term_use".equals(key)) {
                    useTerms.add(content);

                } else if ("key_term_hit".equals(key)) {
                    // A hit report can list several terms: content "a,b,c" gives three hit terms,
                    // and spaces after commas are kept as part of each term.
                    String[] tokens = content.split(",");
                    if ( null != tokens && 0 < tokens.length ) {
                        for( String term : tokens ) {
                            hitTerms.add(term);
                        }
                    }
                } else {
                    // Any other key, including a null key from a missing bundle entry, ends this
                    // case without sending a report.
                    App.logInfo(TAG, key + " is not supported on " + action);
                    break;
                }

                reportKeyTerms(discoveryTerms, hitTerms, useTerms);
                break;

            case AbnormalCornerCase:
                ReportExceptionVO.Priority priority = ReportExceptionVO.Priority.medium;
                // These three keys raise the report to high priority; any other key, including an
                // empty one, is sent at medium.
                if (
                        "add_error".equals(key) ||
                                "open_error".equals(key) ||
                                "renew_error".equals(key)) {

                    priority = ReportExceptionVO.Priority.high;
                }
                reportException(screen, key, content, priority);
                break;

            default:
                App.logVerbose(TAG, action + " is not supported");
                break;
        }
    }

    private void reportKeyTerms(final List<String> discoveryTerms, final List<String> hitTerms, final List<String> useTerms) {
        String url = UrlFactory.getUrl(UrlFactory.Target.YSDTAnalyticsKeyTerm);
        String json = toJson(buildKeyTermVo(discoveryTerms, hitTerms, useTerms));
        ReportRequest request = new ReportRequest(context);
        request.start(url, json, "POST");
    }

    private void reportException(String screen, String key, String content, ReportExceptionVO.Priority priority) {

        String url = UrlFactory.getUrl(UrlFactory.Target.YSDTExceptionReport);
        // Exception reports are always at error level; page, action and content are the screen,
        // key and content read from the bundle in track().
        ReportExceptionVO vo = buildExceptionVo(ReportExceptionVO.Level.error, priority);
        vo.setPage(screen).setAction(key).setContent(content);
        String json = toJson(vo);
        ReportRequest request =  new ReportRequest(context);
        request.start(url, json, "POST");
    }

    private ReportKeyTermVO buildKeyTermVo(final List<String> discoveryTerms, final List<String> hitTerms, final List<String> useTerms) {
        String id = getMemberId();
        // The category is fixed to "all" for every key-term report.
        String category = "all";
        ReportKeyTermVO vo = new ReportKeyTermVO();
        vo.setMemberId(id)
                .setPlatform(platformCode)
                .setCategoryName(category)
                .setDeviceName(deviceName);
        if ( null != discoveryTerms && !discoveryTerms.isEmpty()) {
            vo.setDiscoveryTerms(discoveryTerms);
        }
        if ( null != hitTerms && !hitTerms.isEmpty()) {
            vo.setHitTerms(hitTerms);
        }
        if ( null != useTerms && !useTerms.isEmpty()) {
            vo.setUseTerms(useTerms);
        }
        return vo;
    }

    private ReportExceptionVO buildExceptionVo(ReportExceptionVO.Level logLevel, ReportExceptionVO.Priority priority) {
        // Opened takes precedence over paired: a member with both flags true is reported as type
        // 1, and one with neither as type 4.
        boolean hasOpened = UserInfoManager.getInstance().isMemberInfoOpened();
        boolean hasPaired = UserInfoManager.getInstance().isAutoLoginEnabled();
        String memberId = getMemberId();
        String memberName = UserInfoManager.getInstance().getUserName();
        String level = logLevel.toString();
        String prio = String.valueOf(priority.getValue());

        // member type: 1 opened, 2 paired, 4 guest
        final int type = hasOpened ? 1 : (hasPaired ? 2 : 4);
        ReportExceptionVO vo = new ReportExceptionVO();
        vo.setPlatform(platformCode)
                .setVersion(appVersion)
                .setDeviceName(deviceName)
                .setOs(osVersion)
                .setMemberId(memberId)
                .setMemberName(memberName)
                .setMemberType(String.valueOf(type))
                .setLevel(level)
                .setPriority(prio);
        return vo;
    }

    private String getMemberId() {
        String id = "";

        try {
            id = UserInfoManager.getInstance().getAccountId();

            // The account id is used only when it has two or more characters; an empty or
            // one-character id such as "7" falls back to the GCM member id, and any exception
            // during lookup yields an empty id.
            if ( TextUtils.isEmpty(id) || 1 >= id.length() ) {
                id = UserInfoManager.getInstance().getGcmMember();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            id = "";
        }
        return id;
    }

    private String toJson(final Object object) {
        // Returns null when GsonUtils throws; the exception is printed rather than passed to the
        // caller.
        String json = null;
        try {
            json = GsonUtils.toJson(object);
            App.logInfo(TAG, "jsonParam:" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
