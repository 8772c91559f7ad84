/*
 * Tests the member hub, profile editing, product history and favourites, and settings screens
 * through the MemberTestBase helpers. Most tests log in, open a screen, act on its views, and then
 * check either the server's stored "member" data and recorded requests or what a later screen
 * shows. One test hosts UserExtraInfoFragment in a bare FragmentActivity to send it a camera
 * result directly.
 */
package com.fe.calroro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.calroro.mobileapp.R;
import com.fe.calroro.AppUtils;
import com.fe.calroro.ui.MemberPageActivity;
import com.fe.calroro.ui.MoreActivity;
import com.fe.calroro.ui.EntryActivity;
import com.fe.calroro.ui.ProductTrackerActivity;
import com.fe.calroro.ui.UserDetailActivity;
import com.fe.calroro.ui.activity.ProductActivity;
import com.fe.calroro.ui.adapter.ProductAdapter;
import com.fe.calroro.ui.fragment.UserExtraInfoFragment;
import com.fe.calroro.util.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G2 member hub, G3 edit profile, G4 history and favourites, G5 settings. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest extends MemberTestBase {

    @Test
    public void hubShowsTheSignedInMember() {
        logIn();
        MemberPageActivity hub = open(MemberPageActivity.class);
        // The expected name is read from the server's data rather than written out, so it follows
        // the seed.
        assertEquals(server.data().getAsJsonObject("member").get("name").getAsString(), text(hub, R.id.text_member_name));
        click(hub, R.id.text_member_edit_profile);
        assertEquals(UserDetailActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsTheProfileAndRefusesABadEmail() {
        logIn();
        UserDetailActivity profile = open(UserDetailActivity.class);
        assertEquals("Test Member", text(profile, R.id.edit_name));
        type(profile, R.id.edit_email, "not-an-email");
        click(profile, R.id.text_next);
        // The bad address is refused with a toast before anything is saved.
        assertEquals("Please enter a valid e-mail", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.edit_email, "new@example.com");
        type(profile, R.id.edit_name, "New Name");
        click(profile, R.id.text_next);
        // After a valid e-mail and a new name, both fields show up in the server's member record.
        assertEquals("new@example.com", server.data().getAsJsonObject("member").get("email").getAsString());
        assertEquals("New Name", server.data().getAsJsonObject("member").get("name").getAsString());
    }

    @Test
    public void changesTheCountyOfTheStoredCityWithoutPickingTheCityAgain() {
        logIn();
        UserDetailActivity profile = open(UserDetailActivity.class);
        click(profile, R.id.text_county);
        // The county picker is a dialog whose ListView has the id R.id.list.
        ListView counties = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Item 1 of the seeded county list is the one expected below.
        shadowOf(counties).performItemClick(1);
        assertEquals("Da'an District", text(profile, R.id.text_county));
        click(profile, R.id.text_next);
        // Saving sends the new county even though the stored city was not picked again.
        assertEquals("Da'an District", server.data().getAsJsonObject("member").getAsJsonObject("address").get("countyName").getAsString());
    }

    @Test
    public void aCameraAnswerWithoutAPhotoLeavesThePictureAsItWas() {
        FragmentActivity host = open(FragmentActivity.class);
        UserExtraInfoFragment page = new UserExtraInfoFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ImageView picture = page.requireView().findViewById(R.id.img_profile_picture);
        Drawable shown = picture.getDrawable();
        // Request code 64 with an empty intent is a camera answer that carries no photo.
        page.onActivityResult(64, Activity.RESULT_OK, new Intent());
        // assertSame checks that the very same drawable instance is still set.
        assertSame(shown, picture.getDrawable());
    }

    @Test
    public void listsLocalHistoryAndServerFavouritesAndDropsAnUnlikedOne() {
        logIn();
        // Opening product P1001 is what puts it in the local history that the tracker lists.
        open(ProductActivity.class, new Intent().putExtra("pid", "P1001"));
        ProductTrackerActivity tracker = open(ProductTrackerActivity.class);
        RecyclerView list = tracker.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P1001", ((ProductAdapter) list.getAdapter()).getCurrentList().get(0).getPid());
        click(tracker, R.id.btnCollectList);
        // Switching to the favourites tab loads them from the tracking endpoint, where the seed
        // holds one product.
        assertTrue(server.asked("POST", "ec/api/member/tracking"));
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLike).performClick();
        // The like button is clicked on a row view, outside the click helper, so settle runs here.
        host.settle();
        // Un-liking the only favourite empties the list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsOpenThePrivacyRules() {
        MoreActivity more = open(MoreActivity.class);
        click(more, R.id.tvPrivacyRule);
        Intent web = shadowOf(more).getNextStartedActivity();
        // The web screen's URL extra must point at the privacy-intro page.
        assertTrue(web.getStringExtra("com.fe.calroro.weburl").contains("privacy-intro"));
    }

    @Test
    public void settingsOfferTheNewVersionAndKeepTheChosenGridColumns() {
        // commit writes synchronously, so the new MoreActivity reads a large upgrade code and the
        // name 9.9.9 when it is created.
        CommonUtils.getPrefs(androidx.test.core.app.ApplicationProvider.getApplicationContext()).edit().putInt("upgradeVersionCode", 99999).putString("upgradeVersionName", "9.9.9").commit();
        MoreActivity more = open(MoreActivity.class);
        assertTrue(text(more, R.id.tvNewVersion).contains("9.9.9"));
        click(more, R.id.tvNewVersionTab);
        // The new-version tab starts EntryActivity.
        assertEquals(EntryActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        click(more, R.id.radioButton3);
        // Picking the third radio button sets the grid span count to 3.
        assertEquals(3, AppUtils.getGridSpanCount());
        // A freshly opened MoreActivity shows the saved choice as checked.
        assertTrue(((RadioButton) open(MoreActivity.class).findViewById(R.id.radioButton3)).isChecked());
    }
}
