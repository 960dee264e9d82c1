package com.lormetia.soda.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import stubs.server.BackendServer;

/**
 * The start command's host: Robolectric stands in for Android. Starts the backend stand-in, points
 * the app at it, launches the manifest's launcher activity, follows each activity the app starts,
 * and after each screen settles writes target/screens/NN-Activity.png and prints the activity and
 * its visible texts. The file named by -Dstart.actions drives it: tap, type, swipe, back, wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Set<Activity> seen = new HashSet<>();
    private final File shots = new File("target/screens");
    private int shown;

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        // the device's audio: Robolectric's player takes any source (the splash plays a sound)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shots.mkdirs();
        open(new Intent().setComponent(new ComponentName(app, launcherActivity())));
        for (String line : actions()) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (parts[0]) {
                case "tap":
                    View target = find(line.trim().substring(4).trim());
                    if (target instanceof ViewPager) {
                        // a tap on a pager lands on the page it shows
                        ViewPager tapped = (ViewPager) target;
                        for (int i = 0; i < tapped.getChildCount(); i++) {
                            if (tapped.getChildAt(i).getLeft() == tapped.getScrollX()) {
                                target = tapped.getChildAt(i);
                            }
                        }
                    }
                    target.performClick();
                    break;
                case "swipe":
                    ViewPager pager = (ViewPager) find(parts[1]);
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    break;
                case "type":
                    ((EditText) find(parts[1])).setText(parts.length > 2 ? smsCodes(server, parts[2]) : "");
                    break;
                case "back":
                    screens.peek().onBackPressed();
                    break;
                case "wait":
                    settle(Long.parseLong(parts[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            settle(1500);
            show();
        }
    }

    /** "{code:86:13800000000}" stands for the code the stand-in texted to that phone, as the user reads it. */
    private static String smsCodes(BackendServer server, String text) {
        Matcher m = Pattern.compile("\\{code:(\\d+):(\\d+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, String.valueOf(server.store().pendingCode(m.group(1), m.group(2))));
        }
        return m.appendTail(out).toString();
    }

    /** The activity whose intent filter has MAIN and LAUNCHER in the merged manifest. */
    private Class<?> launcherActivity() throws Exception {
        String manifest = System.getProperty("android_merged_manifest", "src/main/AndroidManifest.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new File(manifest)).getDocumentElement();
        NodeList activities = root.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttributeNS(ANDROID, "name"))) {
                    String name = activity.getAttributeNS(ANDROID, "name");
                    return Class.forName(name.startsWith(".") ? root.getAttribute("package") + name : name);
                }
            }
        }
        throw new IllegalStateException("no launcher activity in " + manifest);
    }

    private List<String> actions() throws Exception {
        String file = System.getProperty("start.actions", "");
        return file.isEmpty() ? Collections.emptyList() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup().get());
        settle(1500);
        show();
    }

    /** Runs the main looper for about ms milliseconds, letting background work post back. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Follows the activities started since the last look, then shows the one on top. */
    private void show() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(not followed: " + next + ")");
                continue;
            }
            if (!seen.contains(screens.peek())) {
                // a screen that moved on by itself (the splash) is shown once before the next
                capture(screens.peek());
            }
            open(next);
            return;
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        capture(screens.peek());
    }

    /** Writes the screen's picture and prints its name and visible texts. */
    private void capture(Activity top) throws Exception {
        seen.add(top);
        View root = top.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shown, top.getClass().getSimpleName());
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(root, texts);
        System.out.println("== " + name + (top.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A view by id name or by its text, in the showing dialog first, then on the top screen. */
    private View find(String key) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(screens.peek().getWindow().getDecorView());
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        for (View root : roots) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null) {
                view = byText(root, key);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view with id or text '" + key + "'");
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
