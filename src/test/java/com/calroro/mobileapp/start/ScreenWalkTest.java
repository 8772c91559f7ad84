package com.calroro.mobileapp.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.fe.calroro.StandInServer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the start on a phone of 360 by 740 dp, each by a finger on the control: on every screen
 * reached, each control the code listens on has a size, lies in the window (or in a list or scroll view that
 * brings it there) and takes a touch on its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void eachControlOnTheWaysInHasASizeLiesInTheWindowAndTakesATouch() {
        Host host = new Host(null, () -> server.requests().size());
        host.run(host.launcherIntent());
        List<String> faults = new ArrayList<>(faults(top(host)));
        // The way in, the screen it reaches, and the way back (the empty cart's dialog first).
        String[][] ways = {
            {"touch:etSearchKeyword", "KeywordInputActivity", "back"}, {"touch:viewTab2", "VoucherActivity", "back"},
            {"touch:viewTab3", "OrderFlowControlActivity", "touch:btnCenter,back"}, {"touch:viewTab4", "WalletActivity", "back"},
            {"touch:viewTab5", "SearchActivity", "back"}, {"touch:viewTab6", "MemberPageActivity", "back"},
        };
        for (String[] way : ways) {
            host.act(way[0]);
            assertEquals(way[0], way[1], top(host).getClass().getSimpleName());
            faults.addAll(faults(top(host)));
            host.act(way[2]);
        }
        host.act("touch:viewTab6,touch:tv_login");
        assertEquals("LoginProcessorActivity", top(host).getClass().getSimpleName());
        host.run(host.linkIntent("https://store.example/open?originalUrl=https%3A%2F%2Fstore.example%2FmemberCenter%3Frelay_token%3Drelay-900001"));
        faults.addAll(faults(top(host)));
        host.act("touch:text_member_edit_profile");
        assertEquals("UserDetailActivity", top(host).getClass().getSimpleName());
        faults.addAll(faults(top(host)));
        assertEquals(List.of(), faults);
    }

    private static Activity top(Host host) {
        return host.screens.get(host.screens.size() - 1).activity;
    }

    /** Each control of the screen's windows that is 0 px, outside the window where nothing scrolls, or under another that takes its touch. */
    private static List<String> faults(Activity activity) {
        List<String> faults = new ArrayList<>();
        for (View root : Host.windows(activity)) scan(root, root, activity.getClass().getSimpleName(), faults);
        return faults;
    }

    private static void scan(View view, View root, String screen, List<String> faults) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners()) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(screen + ": 0 px " + name(view));
            else if (!view.getGlobalVisibleRect(shown)) {
                if (!scrolls(view)) faults.add(screen + ": off the window " + name(view));
            } else {
                View taker = taker(root, shown.centerX(), shown.centerY());
                if (taker != null && !within(taker, view) && !within(view, taker)) faults.add(screen + ": " + name(view) + " under " + name(taker));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scan(((ViewGroup) view).getChildAt(i), root, screen, faults);
        }
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }

    /** Whether a list or scroll view around the view can bring it into the window. */
    private static boolean scrolls(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p instanceof NestedScrollView || ((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)
                    || ((View) p).canScrollHorizontally(1) || ((View) p).canScrollHorizontally(-1)) return true;
        }
        return false;
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) return true;
        }
        return false;
    }

    /** The view a touch at (x, y) of the window goes to: the topmost one under it that takes touches. */
    private static View taker(View view, int x, int y) {
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) children.add(((ViewGroup) view).getChildAt(i));
            children.sort(Comparator.comparingDouble(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View taker = taker(children.get(i), x, y);
                if (taker != null) return taker;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }
}
