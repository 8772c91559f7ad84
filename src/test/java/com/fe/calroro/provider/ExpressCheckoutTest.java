package com.fe.calroro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.cache.ExpressCheckoutDao;
import com.fe.calroro.model.Credit;
import com.fe.calroro.state.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The express checkout entry saved after a checkout: kept encrypted in the database under the
 * account, and read back whole at the next checkout. Waits in pending until the test JVM opens
 * java.lang to Gson (surefire argLine "--add-opens java.base/java.lang=ALL-UNNAMED"): the entry's
 * models carry BaseModel's Exception field, which Gson reflects into on a desktop JVM only with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressCheckoutTest {

    @Test
    public void savedPayInfoIsStoredEncryptedAndReadsBack() {
        Context context = ApplicationProvider.getApplicationContext();
        Credit credit = new Credit("4111111111111111", "1230", "Tester", true, false);
        DefaultPayProvider provider = new DefaultPayProvider(context);

        assertTrue(provider.addItem(new EasyPayInfo(new CreditCardInfo(credit), null, null, null, null)));

        String stored = ExpressCheckoutDao.getInstance(context).getCheckoutInfo(UserInfoManager.getInstance().getAccountId());
        assertFalse(stored.contains("4111111111111111") || stored.contains("Tester"));
        EasyPayInfo back = provider.getItems().get(0);
        assertEquals("4111111111111111", back.getCreditCardInfo().getNumber());
        assertEquals("Tester", back.getCreditCardInfo().getName());
    }
}
