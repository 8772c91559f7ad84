package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.model.AiResponse;
import com.fe.calroro.model.MemberInfoDetail;
import com.fe.calroro.model.LoginProcessorResp;
import com.fe.calroro.model.MessageUiObj;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.viewmodel.LoginProcessorViewModel;
import com.fe.calroro.viewmodel.MessageFragmentViewModel;
import com.fe.calroro.viewmodel.UserDetailViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import kotlin.Unit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the member jobs rest on: the login answer and its token, profile validation, message groups. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest extends ServerTestBase {

    @BeforeClass
    public static void keyStore() {
        HostKeyStore.install();
    }

    private String saveLogin(String json) {
        String[] answer = new String[1];
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        new LoginProcessorViewModel(null).saveLoginResult(new Gson().fromJson(json, LoginProcessorResp.class), token -> {
            answer[0] = token;
            done.setValue(true);
            return Unit.INSTANCE;
        });
        await(done);
        return answer[0];
    }

    @Test
    public void theLoginModulesTokenIsStoredWithTheMember() {
        assertEquals("seed-token-900001", saveLogin("{front_api_token:'seed-token-900001', member_id:'900001'}"));
        assertEquals("seed-token-900001", EncryptedPrefs.getAuthToken(ApplicationProvider.getApplicationContext()));
        assertTrue(UserSessionManager.getInstance().isLoggedIn2());
    }

    @Test
    public void anAnswerWithoutATokenStoresNothing() {
        String before = EncryptedPrefs.getAuthToken(ApplicationProvider.getApplicationContext());
        assertNull(saveLogin("{member_id:'900001'}"));
        assertEquals(before, EncryptedPrefs.getAuthToken(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void profileWithABadEmailIsRefused() {
        MemberInfoDetail detail = new Gson().fromJson("{memberId:'900001', name:'Test Member', mobile:'0912345678', email:'tester@'}", MemberInfoDetail.class);
        UserDetailViewModel vm = new UserDetailViewModel();
        vm.updateMemberDetail(detail);
        AiResponse<String> refused = await(vm.getMemberUpdateResultLive());
        assertNotEquals(Integer.valueOf(1), refused.getCode());

        detail.setEmail("tester@example.org");
        vm.updateMemberDetail(detail);
        assertEquals(Integer.valueOf(1), await(vm.getMemberUpdateResultLive(), r -> r != refused).getCode());
    }

    @Test
    public void messagesWithAGroupShowAsOneRowWithItsUnreadCount() {
        JsonObject read = server.data().getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
        read.addProperty("msgId", "M2");
        read.addProperty("isRead", true);
        JsonObject loose = read.deepCopy();
        loose.addProperty("msgId", "M3");
        loose.remove("groupType");
        server.data().getAsJsonArray("messages").add(read);
        server.data().getAsJsonArray("messages").add(loose);
        EncryptedPrefs.saveMemberDetail(new Gson().fromJson("{memberId:'900001'}", MemberInfoDetail.class));

        MessageFragmentViewModel vm = new MessageFragmentViewModel();
        vm.fetchMessage();
        List<MessageUiObj> rows = await(vm.getMessages());
        assertEquals(3, rows.size());
        assertEquals(Boolean.TRUE, rows.get(0).isGroupTitle());
        assertEquals(Integer.valueOf(1), rows.get(0).getUnReadCount());
        assertEquals("M3", rows.get(2).getMessage().getMsgId());
        assertEquals(2, vm.getMessagesByGroup("SYSTEM").size());
    }
}
