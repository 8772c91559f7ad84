/*
 * Holds one shared access point to the app configuration provider. It logs the remote control
 * flags whenever the provider reports a change, and turns JSON text into stored promotion periods
 * and domain patterns. It also reads those values back and checks whether the current time falls
 * inside any stored period. init(Context) must run before any other instance method, because
 * configStore stays null until then.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.api.data.SystemEnvironmentVO;
import com.fe.calroro.model2.PeriodRange;
import com.fe.calroro.provider.AppConfigProvider;
import com.fe.calroro.util.DateUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigManager {

    private final String tag = AppConfigManager.class.getSimpleName();

    private static AppConfigManager instance;

    /**
     * Lazily creates the single instance on the first call; later calls return that same object.
     */
    public static final AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    private Context context;
    private AppConfigProvider configStore;

    /**
     * Calling init again replaces the provider and registers a new listener on it, so earlier
     * listeners stay on the old provider.
     */
    public void init(Context context) {
        this.context = context;
        configStore = new AppConfigProvider(this.context);

        initConfigListener();

    }

    private void initConfigListener() {

        // The listener only logs; it reads the latest config from the provider and skips logging
        // when either the config or its remoteEControl part is null.
        configStore.setListener(new AppConfigProvider.ConfigListener() {
            @Override
            public void onChanged() {
                AppConfigVO configVO = configStore.getAppConfig();

                if (configVO != null && configVO.remoteEControl != null) {
                    App.logInfo(tag, "RemoteEControl useRatio:" + configVO.remoteEControl.getUseRatio()
                        + ", .isDeepLinkDispatch:" + configVO.remoteEControl.isDeepLinkDispatch()
                        + ", .isReductionCalculation:" + configVO.remoteEControl.isReductionCalculation());
                }
            }
        });
        // The listener is set before getSession(), so a change reported while the session request
        // runs can reach it.
        configStore.getSession();
    }

    // App Config
    public AppConfigVO getAppConfig() {
        return configStore.getAppConfig();
    }

    /**
     * @param periods Any Promotion Periods configuration text.
     */
    public void syncPeriods(String periods) {
        // Null or empty text returns early and leaves the stored marks untouched.
        if (TextUtils.isEmpty(periods)) {
            App.logInfo(tag, "Illegal parameters from syncPromotionMarkConfig().");
            return;
        }

        // Gson maps the JSON text onto SystemEnvironmentVO. The old marks are cleared before
        // saving, so the stored set holds only the periods from this text.
        SystemEnvironmentVO vo = new Gson().fromJson(periods, SystemEnvironmentVO.class);

        //  Save Period Marks ..
        configStore.clearPromotionMarks();
        configStore.savePeriodPromotionMarks(vo.getPeriods());
    }

    /**
     * @param eventConfig Text with event target URL patterns.
     */
    public void syncEventConfig(String eventConfig) {
        if (TextUtils.isEmpty(eventConfig)) {
            App.logInfo(tag, "Illegal parameters from syncPromotionMarkConfig().");
            return;
        }

        //   {"web":           web_url的域名控制
        //    "event":         event_url的域名控制
        //    "open_external": open_url的域名控制
        //   }
        try {
            // getString throws when a key is missing, and the saves run in order. For example,
            // text with "web" and "event" but no "open_external" stores the first two values, then
            // logs the exception.
            JSONObject object = new JSONObject(eventConfig);
            configStore.saveValidDomainConfig("web", object.getString("web"));
            configStore.saveValidDomainConfig("event", object.getString("event"));
            configStore.saveValidDomainConfig("open_external", object.getString("open_external"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @return List of Event Segment Periods..
     */
    public List<PeriodRange> getActivityPeriods() {
        return configStore.getPeriodPromotionMarks();
    }

    /**
     * @return Web domain patterns.
     */
    public List<String> getWebUrls() {
        return configStore.getValidDomains();
    }

    /**
     * @return Event domain patterns.
     */
    public List<String> getEventUrls() {
        return configStore.getDomainOptions();
    }

    /**
     * @return Open-external domain patterns.
     */
    public List<String> getOpenExternalUrls() {
        return configStore.getDomainExtras();
    }

    /**
     * Returns true as soon as one stored period strictly contains the current time. Both bounds
     * are exclusive, and an empty list gives false. For example, with a start of 10:00:00 and an
     * end of 12:00:00 on the same day, exactly 10:00:00 gives false and 10:00:01 gives true.
     */
    public boolean isInActivePeriod() {
        final Date now = DateUtil.now();

        boolean inRange = false;

        for (PeriodRange range : getActivityPeriods()) {
            // The "HH" pattern is the 24-hour field, so parsing follows that pattern for the hour.
            Date start = DateUtil.parseToDate(range.getStart(), "yyyy-MM-dd HH:mm:ss");
            Date end = DateUtil.parseToDate(range.getEnd(), "yyyy-MM-dd HH:mm:ss");

            if (now.after(start) && now.before(end)) {
                inRange = true;
                break;
            }
        }

        return inRange;
    }

}
