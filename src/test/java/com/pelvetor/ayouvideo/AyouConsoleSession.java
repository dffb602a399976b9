/*
 * Runs the app as an interactive console. session starts the launcher, then reads one command per
 * line and acts on the top window, calling settle after each command. settle advances the main
 * looper in small steps and calls follow. follow turns what the app recorded on its shadows into
 * changes to a hand-kept back stack of Screen objects. Started activities are pushed, and a
 * finished one returns its result if it was started for one. singleTask activities are brought
 * forward and started services are run. Views, dialogs and popups are found through
 * WindowManagerGlobal and the view tree.
 */
package com.pelvetor.ayouvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app under Robolectric, driven by typed commands (AyouConsole runs it; surefire does not pick up
 * this name). It starts the manifest's Application and launcher, grants the manifest's permissions and
 * follows the app: activities it starts become the current one, results go back to the caller, started
 * services run, toasts are printed, and the main looper keeps time while background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Devices.PictureCamera.class, Devices.FfmpegRetriever.class})
public class AyouConsoleSession {
    // Printed after launch and again for help; each entry names a case in the command loop of
    // session.
    static final String HELP = "commands: tree | click ID|TEXT | type ID TEXT | ime ID | slide ID X0 X1 | drag LIST FROM TO | page PAGER N"
            + " | back | shot FILE.png"
            + " | start ACTIVITY [key=value ...] | result [FILE] | wait MS | quit";

    // One activity on the simulated back stack. requestCode is -1 unless it was started for a
    // result, and intent is what finishTop hands back to the caller as the request.
    static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    // The head is the current screen: push, peek and pop all work at the top.
    final Deque<Screen> stack = new ArrayDeque<>();
    Application app;
    // Count of shown toasts already printed, so printToasts prints each toast once.
    int toastsSeen;
    Intent outside; // the last intent that left the app; "result URI" answers it

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the app's permission checks succeed.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // storage: 4 GB, half free
        Devices.cameras();
        System.out.println("api: " + System.getProperty("ayou.api", "(the app's own BASE_URL)"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // An app without a launcher activity begins with an empty stack; the start command can add
        // a screen.
        if (launch != null) {
            start(launch, -1);
            settle(800);
        }
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        prompt();
        String line;
        while ((line = in.readLine()) != null) {
            // Splits off only the command word so arguments keep their spaces: 'type title a b'
            // gives 'type' and 'title a b'.
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    // A blank line trims to the empty string and only settles and prompts again.
                    case "":
                        break;
                    case "quit":
                    case "exit":
                        while (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
                        return;
                    case "help":
                        System.out.println(HELP);
                        break;
                    case "tree":
                        tree(topWindow(), 0);
                        break;
                    case "click": {
                        View v = find(arg);
                        if (v != null && v.getParent() instanceof AdapterView) { // a list row: an item click
                            AdapterView<?> list = (AdapterView<?>) v.getParent();
                            int at = list.getPositionForView(v);
                            System.out.println(list.performItemClick(v, at, list.getItemIdAtPosition(at)) ? "item clicked" : "click not handled");
                            break;
                        }
                        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                        System.out.println(v == null ? "no view " + arg : v.performClick() ? "clicked" : "click not handled");
                        break;
                    }
                    case "type": {
                        // The first word names the view and the rest is the text, empty when
                        // missing; setText replaces the content rather than appending.
                        String[] p = arg.split("\\s+", 2);
                        View v = find(p[0]);
                        if (v instanceof EditText) {
                            v.requestFocus();
                            ((EditText) v).setText(p.length > 1 ? p[1] : "");
                            System.out.println("typed");
                        } else System.out.println("not an EditText: " + v);
                        break;
                    }
                    case "ime": {
                        View v = find(arg);
                        if (v instanceof TextView) {
                            // Fires the field's configured IME action, or DONE when none is set;
                            // the printed number is the configured one, 0 for none.
                            int action = ((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                            ((TextView) v).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                            System.out.println("ime action " + action);
                        } else System.out.println("not a TextView: " + v);
                        break;
                    }
                    case "slide": { // a finger along a view, x in pixels
                        String[] p = arg.split("\\s+");
                        Devices.slide(find(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]));
                        System.out.println("slid");
                        break;
                    }
                    case "drag": { // a list's item pressed long and dragged over another
                        String[] p = arg.split("\\s+");
                        Devices.dragItem((androidx.recyclerview.widget.RecyclerView) find(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
                        System.out.println("dragged");
                        break;
                    }
                    case "page": { // a swipe through a pager to page N
                        String[] p = arg.split("\\s+");
                        ((androidx.viewpager.widget.ViewPager) find(p[0])).setCurrentItem(Integer.parseInt(p[1]));
                        System.out.println("paged");
                        break;
                    }
                    case "back":
                        back();
                        break;
                    case "shot":
                        System.out.println("wrote " + screenshot(topWindow(), arg.isEmpty() ? "screenshot.png" : arg));
                        break;
                    case "start":
                        start(intentFor(arg), -1);
                        break;
                    case "result": {
                        // With a path, the kept outside request gets RESULT_OK and a file Uri;
                        // without one it is cancelled with no data. The current top activity
                        // receives it.
                        Intent data = arg.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(arg.trim())));
                        shadowOf(top()).receiveResult(outside, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                        System.out.println("result " + (data == null ? "cancelled" : data.getData()));
                        break;
                    }
                    case "wait":
                        settle(Long.parseLong(arg.trim()));
                        break;
                    default:
                        System.out.println("unknown command: " + w[0]);
                }
                // Lets posted work run after each command; a command that throws skips this and
                // only prints the error.
                settle(400);
            } catch (Exception e) {
                System.out.println("error: " + e);
                e.printStackTrace(System.out);
            }
            prompt();
        }
    }

    void prompt() {
        Activity a = top();
        System.out.print((a == null ? "" : a.getClass().getSimpleName()) + "> ");
        System.out.flush();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** start ACTIVITY [key=value ...]: what an intent from outside does; data=URI and action=X set those. */
    Intent intentFor(String arg) throws ClassNotFoundException {
        String[] p = arg.trim().split("\\s+");
        Intent intent = new Intent().setClassName(app, activityClass(p[0]));
        // Each later word is key=value. The int:, long: and bool: prefixes set the extra's type,
        // anything else is a string, and a word without = adds an empty string. Example: 'start
        // Main n=int:3 on=bool:true tag=x' adds 3, true and "x".
        for (int i = 1; i < p.length; i++) {
            String[] kv = p[i].split("=", 2);
            String k = kv[0], v = kv.length > 1 ? kv[1] : "";
            if (k.equals("data")) intent.setData(Uri.parse(v));
            else if (k.equals("action")) intent.setAction(v);
            else if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("long:")) intent.putExtra(k, Long.parseLong(v.substring(5)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else intent.putExtra(k, v);
        }
        return intent;
    }

    String activityClass(String name) throws ClassNotFoundException {
        // Names with a dot are class names, and a leading dot makes them relative to the package.
        // A bare name matches the first manifest activity whose name ends in a dot plus that name.
        if (name.contains(".")) return name.startsWith(".") ? app.getPackageName() + name : name;
        for (android.content.pm.ActivityInfo info : activities()) {
            if (info.name.endsWith("." + name)) return info.name;
        }
        throw new ClassNotFoundException("no activity " + name + " in the manifest");
    }

    android.content.pm.ActivityInfo[] activities() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to resolve, so a lookup failure becomes an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, int requestCode) throws ClassNotFoundException {
        // Implicit intents are resolved here. One that no activity of this package handles leaves
        // the app; if it was started for a result, it is kept for the result command.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("-> outside the app: " + intent);
                if (requestCode >= 0) outside = intent;
                return;
            }
            intent.setComponent(new ComponentName(app, info.activityInfo.name));
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity previous = top();
        Screen task = null;
        // For a singleTask activity, task ends up as the last match in stack iteration order,
        // which runs top to bottom, so the bottom-most instance is reused.
        for (android.content.pm.ActivityInfo info : activities())
            if (info.name.equals(cls.getName()) && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)
                for (Screen x : stack) if (x.controller.get().getClass() == cls) task = x;
        if (task != null) { // singleTask: the screens above it close, it gets onNewIntent
            while (stack.peek() != task) {
                Screen t = stack.pop();
                // Only the screen that was on top is still resumed and needs pausing and stopping;
                // those below were stopped when covered.
                if (t.controller.get() == previous) t.controller.pause().stop();
                t.controller.destroy();
                System.out.println("<- " + t.controller.get().getClass().getSimpleName() + " finished");
            }
            System.out.println("-> " + cls.getSimpleName() + " (new intent)" + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            // If the reused task is already on top, it is paused, gets the intent and resumes; one
            // lower down was stopped, so it also restarts.
            if (task.controller.get() == previous) task.controller.pause().newIntent(intent).resume();
            else task.controller.newIntent(intent).restart().resume();
            return;
        }
        // The covered screen is paused and stopped before the new one is created and resumed.
        if (previous != null) stack.peek().controller.pause().stop();
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        stack.push(s);
        System.out.println("-> " + cls.getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        s.controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true); // as a device gives the new window focus
        Devices.surfaces(s.controller.get().getWindow().getDecorView());
    }

    /** Follows what the app did: activities and services it started, activities that finished. */
    void follow() throws Exception {
        // Handles one event per round and then rechecks, with 50 rounds as a bound, and returns
        // when nothing is pending. Activity starts come first, then services, then a finishing top
        // screen.
        for (int guard = 0; guard < 50; guard++) {
            Activity a = top();
            ShadowActivity.IntentForResult next = a == null ? null : shadowOf(a).getNextStartedActivityForResult();
            Intent started = next != null ? next.intent : shadowOf(app).getNextStartedActivity();
            if (next != null) shadowOf(app).getNextStartedActivity(); // the same start, recorded twice
            if (started != null) {
                start(started, next != null ? next.requestCode : -1);
                continue;
            }
            Intent service = shadowOf(app).peekNextStartedService();
            // Only explicit service intents are run here; an implicit one does not count as
            // pending.
            if (service != null && service.getComponent() != null) {
                System.out.println("-> service " + service.getComponent().getShortClassName());
                ServerTestSupport.runStartedServices();
                continue;
            }
            if (a != null && (a.isFinishing() || a.isDestroyed())) {
                finishTop();
                continue;
            }
            return;
        }
    }

    void finishTop() {
        Screen s = stack.pop();
        Activity a = s.controller.get();
        // The result is read before destroy. It is passed back only when the finished screen was
        // started for a result, with its own starting intent as the request.
        int resultCode = shadowOf(a).getResultCode();
        Intent data = shadowOf(a).getResultIntent();
        if (!a.isDestroyed()) s.controller.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(a.getActivityToken(), null, null); // as the system drops a finished screen's dialogs
        System.out.println("<- " + a.getClass().getSimpleName() + " finished");
        if (stack.isEmpty()) {
            System.out.println("the app has no screen left (start one, or quit)");
            return;
        }
        Screen prev = stack.peek();
        if (s.requestCode >= 0) shadowOf(prev.controller.get()).receiveResult(s.intent, resultCode, data);
        // The uncovered screen was stopped, so it is restarted and resumed.
        prev.controller.restart().resume();
        Devices.surfaces(prev.controller.get().getWindow().getDecorView());
    }

    void back() {
        // Back goes first to the newest dialog if it is still showing and attached. Otherwise
        // another top window, such as a popup, gets it as a key press, and failing that the
        // activity does. Any finish that results is picked up by follow during settle.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow().getDecorView().isAttachedToWindow()) {
            d.onBackPressed();
            System.out.println("back (dialog)");
            return;
        }
        View w = topWindow();
        Activity a = top();
        if (a != null && w != a.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            System.out.println("back (window)");
            return;
        }
        if (a != null) a.onBackPressed();
        System.out.println("back");
    }

    /** Idles the main looper for about ms of real time (its clock advancing with it), following the app. */
    void settle(long ms) throws Exception {
        // Stops once ms of real time have passed and the main looper is idle, or after max(ms,
        // 5000) ms regardless. So settle(400) waits between 400 ms and 5 s, and settle(8000) waits
        // at most 8 s.
        long end = System.currentTimeMillis() + ms;
        long limit = System.currentTimeMillis() + Math.max(ms, 5000);
        while (true) {
            // Each step advances looper time by 20 ms, then sleeps 20 ms of real time so
            // background threads can finish work that posts back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            printToasts();
            long now = System.currentTimeMillis();
            if (now >= limit || (now >= end && shadowOf(Looper.getMainLooper()).isIdle())) break;
            Thread.sleep(20);
        }
    }

    void printToasts() throws Exception {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast t = shown.get(toastsSeen);
            // Reads the shadow's private text field by reflection. When that field is null, the
            // texts of the TextViews in the toast's view are joined instead.
            Field f = Shadow.extract(t).getClass().getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(Shadow.extract(t));
            StringBuilder s = new StringBuilder(text == null ? "" : text.toString());
            if (text == null && t.getView() != null) texts(t.getView(), s);
            System.out.println("toast: " + s.toString().trim());
        }
    }

    static void texts(View v, StringBuilder s) {
        // Depth-first, with each text followed by a space; the caller trims the end.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** The window on top: the newest shown dialog or popup, else the current activity's. */
    View topWindow() {
        // Window views are kept in the order added, so scanning from the end finds the newest
        // window that is attached, visible and has width.
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && v.getWidth() > 0) return v;
        }
        Activity a = top();
        if (a == null) throw new IllegalStateException("no screen");
        return a.getWindow().getDecorView();
    }

    /** A view of the top window by id name (NAME or NAME:INDEX), else the first whose text contains NAME. */
    View find(String name) {
        // A trailing colon and digits select a match, e.g. 'title:2' is the third view with that
        // id. A name that is no id in the app or android package is matched as text contained in a
        // TextView instead. Fewer matches than the index give null.
        String[] p = name.split(":(?=\\d+$)");
        int index = p.length > 1 ? Integer.parseInt(p[1]) : 0;
        int id = app.getResources().getIdentifier(p[0], "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(p[0], "id", "android");
        List<View> found = new ArrayList<>();
        collect(topWindow(), id, p[0], found);
        return index < found.size() ? found.get(index) : null;
    }

    static void collect(View v, int id, String text, List<View> found) {
        // A view that is not visible hides its whole subtree; matches are collected in preorder,
        // the order the index counts.
        if (v.getVisibility() != View.VISIBLE) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().contains(text)) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, found);
    }

    static void tree(View v, int depth) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) s.append("  ");
        s.append(v.getClass().getSimpleName());
        // Ids with no resource entry print in hex instead.
        if (v.getId() != View.NO_ID) {
            try {
                s.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                s.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v instanceof EditText && ((EditText) v).getHint() != null) s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        if (v.getVisibility() != View.VISIBLE) s.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (v.isClickable()) s.append(" (clickable)");
        s.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(s);
        // Children of gone or invisible groups are not listed.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    static String screenshot(View v, String file) throws Exception {
        // A zero-sized view still yields a 1x1 image; PNG compression ignores the quality value.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return new File(file).getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")";
    }
}
