/*
 * Process-wide holder for the theme data, which is fetched through ThemeProvider and announced to
 * registered IStatusListen listeners. init must run first to create the provider and attach
 * providerCallback. refresh then notifies onStart and requests the data, and the provider's reply
 * for call tag 1124 stores the ThemeInfo and notifies onFinish, or notifies onFail. The listener
 * list is guarded by lock, and findThemeBySid searches the last stored data.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.ThemeInfo;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.provider.ThemeProvider;
import com.fe.calroro.provider.callback.ProviderListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全站同步資訊，在此維護
 * */
public class ThemeInfoControl {

    private static ThemeInfoControl instance = null;
    private ThemeProvider provider;
    private ThemeInfo       themeInfo;

    private final Object lock = new Object();
    private final List<IStatusListen> listeners = new ArrayList<>();

    private ThemeInfoControl() {}

    /**
     * Created lazily on the first call; the constructor does nothing, so init is still needed.
     */
    public static final ThemeInfoControl getInstance() {
        if (null == instance) {
            instance = new ThemeInfoControl();
        }
        return instance;
    }

    public interface IStatusListen {

        enum SyncItem {
            AllTheme
        }

        void onStart(SyncItem item);
        void onFinish(SyncItem item);
        void onFail(SyncItem item, Object data);
    }

    public void init(Context context) {
        provider = new ThemeProvider(context);
        provider.addListener(providerCallback);
    }

    public void release() {
        if (null != provider) {
            provider.removeListener(providerCallback);
        }
    }

    public boolean addListener(IStatusListen listener) {
        synchronized (lock){
            boolean isAdded = false;

            // Duplicates are found with equals through indexOf, so a listener already present is
            // not added again and false is returned.
            if (0 > listeners.indexOf(listener)) {
                listeners.add(listener);
                isAdded = true;
            }

            return isAdded;
        }
    }

    public void removeListener(IStatusListen listener) {
        synchronized (lock){
            listeners.remove(listener);
        }
    }

    public void refresh() {
        // Before init there is no provider, and refresh does nothing, not even onStart.
        if (null != provider) {
            notifyStart(IStatusListen.SyncItem.AllTheme);

            provider.getSession();
        }
    }

    private final ProviderListener providerCallback = new ProviderListener(){

        @Override
        public void onFinish(int callTag, Object object) {

            // 取得 Theme
            if (1124 == callTag) {
                // onFinish is sent even when the reply is not a ThemeInfo; the previously stored
                // data is then kept.
                if (object instanceof ThemeInfo) {
                    themeInfo = (ThemeInfo) object;
                }

                notifyFinish(IStatusListen.SyncItem.AllTheme);
            }
        }

        @Override
        public void onFail(int callTag, ApiException e) {

            // Replies with any other call tag are ignored.
            if (1124 == callTag) {
                notifyFail(IStatusListen.SyncItem.AllTheme, e);
             }
        }
    };

    public ThemeInfo    getThemeInfo() {
        return themeInfo;
    }

    public ThemeVO      findThemeBySid(int themeSid) {

        if (null != themeInfo) {
            List<ThemeVO> themeVOs = themeInfo.getThemeList();

            // Returns null when nothing has been loaded yet, the list is empty, or no entry has
            // the sid; null entries are skipped and the first match wins.
            if (null == themeVOs || themeVOs.isEmpty()) {
                return null;
            }

            for (ThemeVO themeVO : themeVOs) {
                if (null != themeVO) {
                    if (themeSid == themeVO.getSid()) {
                        return themeVO;
                    }
                }
            }
        }

        return null;
    }

    private void notifyStart(IStatusListen.SyncItem item) {
        synchronized (lock){
            // Iterating a copy lets a listener add or remove listeners from inside its callback
            // without disturbing this loop, since the lock is reentrant on the same thread.
            for(IStatusListen listener : new ArrayList<IStatusListen>(listeners)){
                if(null != listener){
                    listener.onStart(item);
                }
            }
        }
    }

    private void notifyFinish(IStatusListen.SyncItem item) {
        synchronized (lock){
            for(IStatusListen listener : new ArrayList<IStatusListen>(listeners)){
                if(null != listener){
                    listener.onFinish(item);
                }
            }
        }
    }

    private void notifyFail(IStatusListen.SyncItem item, Object data) {
        synchronized (lock){
            for(IStatusListen listener : new ArrayList<IStatusListen>(listeners)){
                if(null != listener){
                    listener.onFail(item, data);
                }
            }
        }
    }
}
