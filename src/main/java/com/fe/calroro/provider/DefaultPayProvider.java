/*
 * Keeps one express-checkout payment record per account. To save, the record is turned into JSON
 * with Gson, encrypted through CryptoUtil and stored by ExpressCheckoutDao under the current
 * account id; loading reverses those steps. The account id is read from UserInfoManager on every
 * call, so saves and loads follow whichever account is signed in at the time. A failure at any
 * step is printed and turned into false or null rather than thrown.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.provider.ItemCollection;
import com.fe.calroro.App;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.cache.ExpressCheckoutDao;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class DefaultPayProvider implements ItemCollection<EasyPayInfo> {

    private final String tag = getClass().getSimpleName();

    private Context context;


    public DefaultPayProvider(Context context) {
        this.context = context;
    }

    public EasyPayInfo getPayInfo() {
        return loadInfo(context);
    }

    @Override
    public List<EasyPayInfo> getItems() {
        // The list always holds exactly one element, which is null when nothing could be loaded.
        List<EasyPayInfo> newList = new ArrayList<>();
        newList.add(getPayInfo());
        return newList;
    }

    @Override
    public boolean addItem(EasyPayInfo payInfo) {
        return saveInfo(payInfo);
    }

    private boolean saveInfo(EasyPayInfo payInfo) {
        boolean saved = false;
        try {
            // serializeNulls writes null fields as explicit JSON nulls in the stored text.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String strPayInfo = gson.toJson(payInfo);

            String enStr = encrypt(strPayInfo);
            App.logInfo(tag, "strPayInfo serialized");
            App.logInfo(tag, "enStr: " + enStr);
            ExpressCheckoutDao dao = ExpressCheckoutDao.getInstance(context);
            long op = dao.saveCheckoutInfo(UserInfoManager.getInstance().getAccountId(), enStr);
            // Any non-negative result from the DAO counts as saved; a negative result leaves
            // false.
            if (0 <= op) {
                saved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    private EasyPayInfo loadInfo(Context ctx) {
        App.logInfo(tag, "getFromStorage()");
        ExpressCheckoutDao dao = ExpressCheckoutDao.getInstance(ctx);
        String infoRaw = dao.getCheckoutInfo(UserInfoManager.getInstance().getAccountId());
        // decrypt gives null for a missing or empty row or a failed decryption, and Gson's
        // fromJson returns null for null input, so the method then returns null.
        String info = decrypt(infoRaw);
        App.logInfo(tag, "infoRaw from DB:" + infoRaw);
        App.logInfo(tag, "info(de) from DB decrypted");


        EasyPayInfo easyPayInfo = null;
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            easyPayInfo = gson.fromJson(info, EasyPayInfo.class);
            if (easyPayInfo != null) {
                App.logInfo(tag, "easyPayInfo:" + easyPayInfo.getExpression());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return easyPayInfo;
    }

    /**
     * Returns null for null or empty text and when CryptoUtil throws. The method is protected, so
     * a subclass can override it.
     */
    protected String encrypt(String text) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                result = CryptoUtil.encrypt("ENCRYPTION_KEY_PLACEHOLDER", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors encrypt: null or empty input, or any exception from CryptoUtil, gives null.
     */
    protected String decrypt(String text) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                result = CryptoUtil.decrypt("ENCRYPTION_KEY_PLACEHOLDER", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
