package com.calroro.mobileapp.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.textclassifier.TextClassifier;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run under Robolectric: it knows the app only through its manifest. It launches
 * the launcher activity (or the activity a deep link resolves to, or the notification a push message
 * builds), then each activity the app starts in turn, lets the main looper and background work settle,
 * and writes a PNG and a text dump of each screen to a folder.
 */
public final class Host {

    /** One launched screen: its activity and the files written for it. */
    public static final class Screen {
        public final Activity activity;
        public final String dump;

        Screen(Activity activity, String dump) {
            this.activity = activity;
            this.dump = dump;
        }
    }

    private static final int MAX_SCREENS = 16;
    private static final long QUIET_MS = 1500;
    private static final long SETTLE_MS = 20000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowLooper main = shadowOf(getMainLooper());
    private final File out;
    private final IntSupplier requests;
    private final StringBuilder log = new StringBuilder();
    public final List<Screen> screens = new ArrayList<>();
    private ActivityController<? extends Activity> current;
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private Toast toastSeen;

    /** {@code requests} counts the requests the server has seen, so settling can tell when the app is quiet. */
    public Host(File out, IntSupplier requests) {
        this.out = out;
        this.requests = requests;
        if (out != null) out.mkdirs();
    }

    /** The intent the launcher sends: MAIN/LAUNCHER, to the activity the manifest names for it. */
    public Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return resolved(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The intent a browser sends for a link, if one of the app's activities takes it. */
    public Intent linkIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return resolved(intent.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Puts the text on the device's clipboard, as copying it in another app does; the clipboard service
     * classifies it as a device's does, so the clip's description tells whether it holds a URL.
     */
    public void copy(String text) {
        ClipData clip = ClipData.newPlainText("text", text);
        clip.getDescription().setConfidenceScores(Patterns.WEB_URL.matcher(text).find() ? Map.of(TextClassifier.TYPE_URL, 1f) : Map.of());
        clip.getDescription().setClassificationStatus(ClipDescription.CLASSIFICATION_COMPLETE);
        app.getSystemService(ClipboardManager.class).setPrimaryClip(clip);
        note("clipboard \"" + text + "\"");
    }

    /**
     * Delivers an FCM message to the app's messaging service, as {@code {"notification": {...}, "data": {...}}},
     * and taps the notification it posts; returns the intent the tap starts, or null.
     */
    public Intent deliverPush(String json) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        if (info == null) {
            note("no service takes com.google.firebase.MESSAGING_EVENT");
            return null;
        }
        Class<? extends Service> type;
        try {
            type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            note("no class " + info.serviceInfo.name);
            return null;
        }
        Service service = Robolectric.buildService(type, event).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(fcmBundle(new JSONObject(json))));
        settle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        StatusBarNotification last = null;
        for (StatusBarNotification n : shadowOf(manager).getActiveNotifications()) {
            if (last == null || n.getPostTime() >= last.getPostTime()) last = n;
        }
        if (last == null) {
            note("the message posted no notification");
            return null;
        }
        Notification n = last.getNotification();
        note("notification #" + last.getId() + " \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" channel " + n.getChannelId());
        if (n.contentIntent == null) return null;
        n.contentIntent.send();
        settle();
        return shadowApp.getNextStartedActivity();
    }

    /** Launches {@code first}, then each activity the app starts, until none is started or the bound is hit. */
    public void run(Intent first) {
        Intent next = first;
        // The bound is on the screens this one start leads to in a row, not on all the run's pictures.
        for (int runs = 0; next != null && runs < MAX_SCREENS; runs++) {
            note("start " + next);
            Class<? extends Activity> type = activityClass(next);
            if (type == null) {
                // What left the app (a permission dialog, another app) cut the wait short: the screen under it settles on.
                if (current != null) {
                    settle();
                    snapshot(current.get());
                }
                break;
            }
            if (current != null) {
                current.pause().stop();
                if (current.get().isFinishing()) current.destroy();
                else below.push(current);
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next);
            try {
                current = started;
                // The screen gets focus as on a device, at its first frame: after resume, before the
                // answers that came back meanwhile are handled (visible() runs the main looper).
                started.create().start().postCreate(null).resume().get().onWindowFocusChanged(true);
                started.visible().topActivityResumed(true).windowFocusChanged(true);
                settle();
            } catch (Throwable t) {
                note("crashed: " + t);
                write("run.txt", log.toString());
                throw t;
            } finally {
                snapshot(started.get());
            }
            next = shadowApp.getNextStartedActivity();
        }
        if (current != null) note("showing " + current.get().getClass().getName() + (windows(current.get()).size() > 1 ? " with a window over it" : ""));
        write("run.txt", log.toString());
    }

    /**
     * Acts on the screen showing, as a user would: "id" taps the view with that id, "id=text" types the text
     * into it (into a rating bar, the number of stars), "'text'" taps the view showing that text, "back" presses back,
     * "scroll:id" scrolls that list or scroll view down by its height, "touch:id" puts a finger on the view's centre, and
     * "dart:engine id/channel/method=arguments" sends the call the Flutter screen's Dart side sends when the
     * user acts on it (no Dart runs here; braces keep a JSON argument's commas); after each step the app settles,
     * a screen it starts is run on, and a screen it finishes gives way to the one beneath (with its result, if that one asked for it).
     */
    public void act(String steps) {
        for (String step : split(steps)) {
            if (current == null) return;
            Activity activity = current.get();
            String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
            if (step.equals("back")) {
                note("back");
                activity.onBackPressed();
            } else if (step.startsWith("scroll:")) {
                View scrolled = find(activity.getWindow().getDecorView(), step.substring(7).trim(), activity);
                if (scrolled == null) {
                    note("no view " + step);
                    break;
                }
                note(step);
                scrolled.scrollBy(0, scrolled.getHeight());
            } else if (step.startsWith("dart:")) {
                String[] call = name.substring(5).split("/");
                FlutterEngine engine = FlutterEngineCache.getInstance().get(call[0]);
                Object arguments = step.contains("=") ? step.substring(step.indexOf('=') + 1) : null;
                if (engine == null || !engine.getDartExecutor().handleMessageFromDart(call[1], new MethodCall(call[2], arguments), new MethodChannel.Result() {
                    @Override public void success(Object result) {}
                    @Override public void error(String code, String message, Object details) {}
                    @Override public void notImplemented() {}
                })) {
                    note("no handler for " + name);
                    break;
                }
                note(step);
            } else {
                boolean touch = step.startsWith("touch:");
                View view = null;
                for (View root : windows(activity)) {
                    View found = step.startsWith("'") ? withText(root, step.replace("'", "")) : find(root, name.substring(touch ? 6 : 0).trim(), activity);
                    if (found != null && found.isShown()) view = found;
                }
                if (view == null) {
                    note("no view " + name + " on " + activity.getClass().getName());
                    break;
                }
                if (touch) {
                    note(step);
                    // A finger on the view's centre: its window hands the touch on as a device's does, so a view lying over it takes it.
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                    long now = SystemClock.uptimeMillis();
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                } else if (step.contains("=")) {
                    note("type " + step);
                    String value = step.substring(step.indexOf('=') + 1);
                    if (view instanceof RatingBar) ((RatingBar) view).setRating(Float.parseFloat(value));
                    else ((TextView) view).setText(value);
                } else {
                    note("tap " + name);
                    View item = view;
                    while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
                    if (item.getParent() instanceof AdapterView) {
                        // A row of a list (a dialog's choices): the list takes the tap.
                        AdapterView<?> list = (AdapterView<?>) item.getParent();
                        int position = list.getPositionForView(item);
                        list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    } else {
                        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                        view.performClick();
                    }
                }
            }
            settle();
            Intent next = shadowApp.getNextStartedActivity();
            if (next == null && activity.isFinishing() && !below.isEmpty()) {
                current.pause().stop().destroy();
                current = below.pop();
                current.restart();
                try {
                    // A screen started for a result hands it to the one beneath, as the system does.
                    shadowOf(current.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } catch (NullPointerException notForResult) {
                    // It was started without asking for a result.
                }
                current.resume();
                settle();
                note("showing " + current.get().getClass().getName());
            }
            snapshot(current.get());
            if (next != null) run(next);
        }
        write("run.txt", log.toString());
    }

    /** The steps between commas outside braces and brackets. */
    private static List<String> split(String steps) {
        List<String> parts = new ArrayList<>();
        int depth = 0, from = 0;
        for (int i = 0; i < steps.length(); i++) {
            char c = steps.charAt(i);
            if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
            else if (c == ',' && depth == 0) {
                parts.add(steps.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(steps.substring(from));
        return parts;
    }

    private static View find(View root, String name, Activity activity) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper in step with real time until the app is quiet or has started another activity. */
    public void settle() {
        long start = System.currentTimeMillis(), quietSince = start;
        int seen = -1;
        while (System.currentTimeMillis() - start < SETTLE_MS) {
            main.idleFor(Duration.ofMillis(25));
            if (shadowApp.peekNextStartedActivity() != null) return;
            int now = requests.getAsInt();
            if (now != seen || !main.isIdle()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        note("still busy after " + SETTLE_MS + " ms");
    }

    public void note(String line) {
        log.append(line).append('\n');
        System.out.println("[start] " + line);
    }

    private Intent resolved(Intent intent) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (found.isEmpty()) found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            note("no activity of the app takes " + intent);
            return null;
        }
        return intent.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            Intent own = resolved(new Intent(intent));
            if (own == null) {
                note("the intent leaves the app");
                return null;
            }
            component = own.getComponent();
            intent.setComponent(component);
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            note("no class " + component.getClassName());
            return null;
        }
    }

    private static Bundle fcmBundle(JSONObject message) throws JSONException {
        Bundle bundle = new Bundle();
        JSONObject notification = message.optJSONObject("notification");
        JSONObject data = message.optJSONObject("data");
        for (Iterator<String> keys = notification == null ? null : notification.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString("gcm.notification." + key, notification.getString(key));
        }
        if (notification != null) bundle.putString("gcm.n.e", "1");
        for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, data.getString(key));
        }
        return bundle;
    }

    /** The windows now on screen: the activity's and any dialog over it, bottom first. */
    static List<View> windows(Activity activity) {
        // The activity's own window lies under its dialogs, even one shown in onCreate, before the window was added.
        List<View> views = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != views.get(0) && root.isShown() && belongsTo(root.getContext(), activity)) views.add(root);
        }
        return views;
    }

    private static boolean belongsTo(Context context, Activity activity) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            if (c == activity) return true;
        }
        return false;
    }

    private void snapshot(Activity activity) {
        String name = String.format("%02d-%s", screens.size() + 1, activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder(activity.getClass().getName() + "\n");
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows(activity)) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            Rect at = new Rect();
            int gravity = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).gravity : Gravity.NO_GRAVITY;
            Gravity.apply(gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), at);
            if (root != decor) {
                text.append("-- window over it\n");
                if (params instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) params).dimAmount), 0, 0, 0));
                }
            }
            int saved = canvas.save();
            canvas.translate(root == decor ? 0 : at.left, root == decor ? 0 : at.top);
            root.draw(canvas);
            canvas.restoreToCount(saved);
            dump(root, 0, text);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toastSeen) {
            toastSeen = ShadowToast.getLatestToast();
            text.append("-- toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            note("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (out != null) {
            try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            } catch (IOException e) {
                note("cannot write " + name + ".png: " + e);
            }
        }
        write(name + ".txt", text.toString());
        screens.add(new Screen(activity, text.toString()));
        note("screen " + name);
    }

    private static void dump(View view, int depth, StringBuilder text) {
        if (!view.isShown()) return;
        text.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            String id;
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
            text.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        text.append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, text);
        }
    }

    private void write(String name, String content) {
        if (out == null) return;
        try {
            Files.writeString(new File(out, name).toPath(), content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("[start] cannot write " + name + ": " + e);
        }
    }

    /** The context the app runs in. */
    public Context context() {
        return app;
    }
}
