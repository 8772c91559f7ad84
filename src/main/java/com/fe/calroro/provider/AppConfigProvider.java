/*
 * Keeps the app's remote configuration and announcement in memory, and stores promotion time
 * ranges and domain settings through two DAO singletons. The constructor initializes the shared
 * CloudServiceManager, so getSession and fetchAnnouncement can launch requests 1200 and 1066
 * straight away. Each response is stored in a field before the single ConfigListener is told. The
 * getters return whatever the last response stored, which is null until a response arrives.
 * Promotion marks are converted between PeriodRange and TimeRange on their way into and out of
 * PromotionMarkDao.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.AnnouncementData;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.cache.DomainDao;
import com.fe.calroro.cache.PromotionMarkDao;
import com.fe.calroro.cache.model.TimeRange;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model2.PeriodRange;
import com.fe.calroro.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppConfigProvider extends AbstractListenerProvider {

    private final String tag = getClass().getSimpleName();

    private AppConfigVO appConfig;

    private AnnouncementData announcement;

    private Context context;

    private ConfigListener listener;

    private PromotionMarkDao promotionDao;

    private DomainDao domainStore;

    private ConfigListener emptyListener = new ConfigListener() {

        @Override
        public void onChanged() {

        }
    };

    private final BaseCallback announcementCallback = new BaseCallback() {

        @Override
        public void onEventWith(int requestCode, Object object) {
            // Only request 1066 is handled here. The announcement field is updated before the
            // listener fires, so onChanged can already read it through getAnnouncement.
            switch (requestCode) {
                case 1066:
                    announcement = (AnnouncementData) object;
                    getListener().onChanged();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, int errorType, ApiException exception) {
            App.logError(tag, requestCode + " errorMessage : " + exception.getErrorMessage());
        }
    };

    public AppConfigProvider(Context context) {
        this.context = context;
        this.promotionDao = PromotionMarkDao.getInstance(context);
        this.domainStore = DomainDao.getInstance(context);

        CloudServiceManager.getInstance().init(context);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null falls
     * back to the no-op listener.
     */
    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    public void getSession() {
        CloudServiceManager.getInstance().launchRequest(1200, null, new BaseCallback() {

            @Override
            public void onEventWith(int cloudTask, Object object) {
                // A null payload is ignored, so the previous config stays and the listener is not
                // notified.
                if (null != object) {
                    AppConfigVO appConfig = (AppConfigVO) object;
                    AppConfigProvider.this.appConfig = appConfig;
                    getListener().onChanged();
                    App.logInfo(tag, "syncAppConfig() AppConfig:" + appConfig.getExpression());
                }
            }
        });
    }

    public void fetchAnnouncement() {
        CloudServiceManager.getInstance().launchRequest(1066, null, announcementCallback);
    }

    public AppConfigVO getAppConfig() {
        return this.appConfig;
    }

    public AnnouncementData getAnnouncement() {
        return this.announcement;
    }

    public void savePeriodPromotionMarks(List<PeriodRange> ranges) {
        // A null list logs an error and writes nothing, while an empty list is still passed to
        // saveList as an empty list.
        if (null == ranges) {
            App.logError(tag, "Illegal parameters from savePeriodPromotionMarks().");
        } else {
            // Update Promotion Marks
            List<TimeRange> timeRanges = new ArrayList<>();
            for (PeriodRange range : ranges) {
                timeRanges.add(GsonUtils.convert(range, TimeRange.class));
            }
            promotionDao.saveList(timeRanges);
        }
    }

    public void saveValidDomainConfig(String domain, String config) {
        // config must not be null, since isEmpty is called on it directly. An empty string logs an
        // error and skips the save.
        if (config.isEmpty()) {
            App.logError(tag, "Illegal parameters from saveValidDomainConfig().");
        } else {
            // Update Valid Domains
            domainStore.saveDomain(domain, config);
        }
    }

    public List<PeriodRange> getPeriodPromotionMarks() {
        List<PeriodRange> ranges;

        List<TimeRange> timeRanges = promotionDao.findAll();
        if (null == timeRanges || timeRanges.isEmpty()) {
            // Collections.emptyList is immutable, so callers must not add to the list returned
            // when the store is empty.
            ranges = Collections.emptyList();
        } else {
            ranges = new ArrayList<>();
            for (TimeRange timeRange : timeRanges) {
                ranges.add(GsonUtils.convert(timeRange, PeriodRange.class));
            }
        }

        return ranges;
    }

    public List<String> getValidDomains() {
        return domainStore.getWebDomains();
    }

    public List<String> getDomainOptions() {
        return domainStore.getEventDomains();
    }

    public List<String> getDomainExtras() {
        return domainStore.getOpenExternalDomains();
    }

    public void clearPromotionMarks() {
        promotionDao.clearAll();
    }

    private ConfigListener getListener() {
        return null != listener ? listener : emptyListener;
    }

    public interface ConfigListener {

        void onChanged();
    }

}
