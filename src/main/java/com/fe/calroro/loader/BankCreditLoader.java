/*
 * Loads the list of credit card banks, from a JSON file cached on disk while it is under a day old
 * and otherwise from the network API. CachedLoader.load picks the source. The disk path reads the
 * file, parses it into BaseResult<Banks> with JsonParser, then applies BaseResultMapper and
 * BankListExtractor. The network path first writes the raw BaseResult to the same file through
 * CacheWriter and then applies the same two mappers. Work runs on the io scheduler and results
 * reach the callback on the Android main thread; a disk error falls back to the network and a
 * network error delivers an empty list, so this class never calls the callback's onError.
 */
package com.fe.calroro.loader;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.ResultCallbacks.CompletionCallback;
import com.fe.calroro.function.FileCacheManager;
import com.fe.calroro.function.ParameterizedTypeImpl;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.BaseResult;
import com.fe.calroro.model2.Banks;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BankCreditLoader extends CachedLoader implements CompletionCallback<List<BankData>> {
    private Context context;
    private ApiService api;
    private ResultCallback<List<BankData>> callback;

    private final String cachePath = "app/cache/bank/credit.json";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the product fits in an int before it is
     * widened to long.
     */
    private final long cacheMaxAge = 24 * 60 * 60 * 1000;
    private final boolean cacheEnabled = true;
    private File cacheJsonFile;


    public BankCreditLoader(Context context, ResultCallback<List<BankData>> callback) {
        this.context = context;
        this.callback = callback;
        api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
        // The file is placed in the api_json cache area under a name that SessionPrefs.encodeValue
        // derives from cachePath.
        cacheJsonFile = AppUtil.getCacheFile(
                context,
                "api_json",
                SessionPrefs.encodeValue(cachePath)
        );
        // CachedLoader reads these three values when load runs, so they have to be set before load
        // is called.
        setMaxAge(cacheMaxAge);
        setUseCache(cacheEnabled);
        setCacheFile(cacheJsonFile);
    }

    @Override
    void loadFromDisk() {
        rx.Subscriber o = new rx.Subscriber<List<BankData>>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                // Any error in the disk chain, whether reading, parsing or mapping, retries from
                // the network instead of reporting a failure.
                loadFromNetwork();
            }
            @Override
            public void onNext(List<BankData> banks) {
                deliver(banks);
            }
            void deliver(List<BankData> banks) {
                callback.onSuccess(banks);
            }
        };

        observeFile(cacheJsonFile).map(new JsonParser(Banks.class))
                .map(new BaseResultMapper())
                .map(new BankListExtractor())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    @Override
    void loadFromNetwork() {
        rx.Subscriber o = new rx.Subscriber<List<BankData>>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                // A network error becomes an empty list, so the callback cannot tell a failure
                // from a server reply that listed no banks.
                List<BankData> banks = new ArrayList<>();
                callback.onSuccess(banks);
            }
            @Override
            public void onNext(List<BankData> banks) {
                deliver(banks);
            }
            void deliver(List<BankData> banks) {
                callback.onSuccess(banks);
            }
        };

        // doOnNext runs before the mappers, so the file stores the whole BaseResult as received,
        // which is the shape JsonParser reads back on the disk path.
        api.getCreditBanks().doOnNext(
                new CacheWriter()
        ).map(
                new BaseResultMapper()
        ).map(
                new BankListExtractor()
        ).subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    private rx.Observable observeFile(File file) {
        return FileCacheManager.getInstance().read(file);
    }

    private void saveResult(BaseResult<Banks> result, File file) {
        FileCacheManager.getInstance().save(result, file);
    }

    /**
     * A completion signal starts a load, which again chooses disk or network by the cache file's
     * age.
     */
    @Override
    public void onComplete() {
        load();
    }

    /**
     * Adapts Gson parsing to an rx Func1: it takes a Reader and builds the generic type
     * BaseResult<type> at runtime with ParameterizedTypeImpl, since a Class object alone cannot
     * carry the type argument.
     */
    public class JsonParser<T> implements rx.functions.Func1 {
        Class type;

        @Override
        public Object call(Object value) {
            Reader reader = (Reader) value;
            return parse(reader);
        }

        public JsonParser(Class type) {
            this.type = type;
        }

        public BaseResult<T> parse(Reader input) {
            ParameterizedTypeImpl resultType = new ParameterizedTypeImpl(BaseResult.class, new Type[]{type}, null);
            return new Gson().fromJson(input, resultType);
        }

        /**
         * Builds the nested type BaseResult<List<type>> in the same way, for payloads whose data
         * is a JSON array.
         */
        public <T> BaseResult<List<T>> parseList(Reader input, Class<T> type) {
            ParameterizedTypeImpl listType = new ParameterizedTypeImpl(List.class, new Class[]{type}, null);
            ParameterizedTypeImpl resultType = new ParameterizedTypeImpl(BaseResult.class, new Type[]{listType}, null);
            Gson gson = new Gson();
            return gson.fromJson(input, resultType);
        }
    }


    public class CacheWriter implements rx.functions.Action1 {
        @Override
        public void call(Object value) {
            // Unchecked cast: the value is taken to be the BaseResult<Banks> emitted by
            // getCreditBanks.
            BaseResult<Banks> result = (BaseResult<Banks>) value;
            save(result);
        }

        public void save(BaseResult<Banks> result) {
            saveResult(result, cacheJsonFile);
        }
    }

    private class BankListExtractor implements rx.functions.Func1 {
        @Override
        public Object call(Object value) {
            // Expects BaseResultMapper to emit a Banks object; any other value throws
            // ClassCastException, which reaches the subscriber's onError.
            Banks data = (Banks) value;
            return extract(data);
        }

        public List<BankData> extract(Banks data) {
            return data.getBanks();
        }
    }
}
