/*
 * Checks how MessageFragmentViewModel turns the server's message list into rows. The test adds two
 * copies of the first seeded message, saves a member id, fetches, and then counts the rows, the
 * group title and the grouping by type.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.model.MemberInfoDetail;
import com.fe.calroro.model.MessageUiObj;
import com.fe.calroro.viewmodel.MessageFragmentViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the member jobs rest on: message groups. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest extends ServerTestBase {

    @BeforeClass
    public static void keyStore() {
        HostKeyStore.install();
    }

    @Test
    public void messagesWithAGroupShowAsOneRowWithItsUnreadCount() {
        // M2 is a read copy of the first message that keeps its group.
        JsonObject read = server.data().getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
        read.addProperty("msgId", "M2");
        read.addProperty("isRead", true);
        JsonObject loose = read.deepCopy();
        loose.addProperty("msgId", "M3");
        // M3 has no groupType, so it shows as a loose row after the group.
        loose.remove("groupType");
        server.data().getAsJsonArray("messages").add(read);
        server.data().getAsJsonArray("messages").add(loose);
        // The fetch needs a saved member id.
        EncryptedPrefs.saveMemberDetail(new Gson().fromJson("{memberId:'900001'}", MemberInfoDetail.class));

        MessageFragmentViewModel vm = new MessageFragmentViewModel();
        vm.fetchMessage();
        List<MessageUiObj> rows = await(vm.getMessages());
        // Three rows: one group title, a row for the grouped messages, and loose M3 last.
        assertEquals(3, rows.size());
        assertEquals(Boolean.TRUE, rows.get(0).isGroupTitle());
        // With M2 read, the group's unread count is 1.
        assertEquals(Integer.valueOf(1), rows.get(0).getUnReadCount());
        assertEquals("M3", rows.get(2).getMessage().getMsgId());
        // The SYSTEM group holds the original message and M2.
        assertEquals(2, vm.getMessagesByGroup("SYSTEM").size());
    }
}
