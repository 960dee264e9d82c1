/*
 * Runs the app inside one Robolectric test and drives it as a user would. run() prepares the
 * device parts and opens the launcher activity. Then, for each line of the actions file, it
 * performs one gesture, lets the main looper and background threads run for 1.5 s through
 * settle(), and calls show(). show() repeats until nothing changes: it opens each activity the app
 * started, handles permission requests, runs started services and removes finished activities,
 * then captures the top screen. The task is the screens deque with its top at the head, and every
 * window lookup, touch and capture works on its top activity.
 */
package com.lormetia.soda.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.igexin.sdk.PushManager;
import com.lormetia.soda.net.SodaApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import stubs.server.BackendServer;

/**
 * The start command's host: Robolectric stands in for Android, and this class for the phone and the
 * user's hand. Starts the backend stand-in, points the app at it, launches the manifest's launcher
 * activity and keeps the app's activities as a phone does (the one below pauses and stops, gets the
 * result of the one that finishes above it and comes back), asks the user for runtime permissions,
 * gives a photo store, a microphone and a speaker. After each screen settles it writes
 * target/screens/NN-Activity.png and prints the activity and the texts of its showing windows; toasts,
 * notifications and permission requests are printed as they come. The file named by -Dstart.actions
 * drives it, one action a line (see the README's Start section).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartHost.Speaker.class)
public class StartHost {
    /**
     * Namespace of the android: attributes read from the manifest with getAttributeNS.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Action and extras of the intent that Activity.requestPermissions starts. show() catches that
     * intent instead of opening an activity, and answer() returns the names and results in the
     * same extras.
     */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's task, top first: push, peek and pop work on the head, and iteration runs from the
     * top down.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * Activities captured at least once, so show() can tell which screens moved on before being
     * shown.
     */
    private final Set<Activity> seen = new HashSet<>();
    /**
     * Joined texts of the notifications printed so far; the same text prints once, and a changed
     * text prints again.
     */
    private final Set<String> posted = new HashSet<>();
    /**
     * One controller per service class name, created on the first start and dropped when the
     * service stops.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Relative to the working directory.
     */
    private final File shots = new File("target/screens");
    /**
     * Numbers the captures, so the third becomes 03-<Activity>.
     */
    private int shown;
    /**
     * Index of the next unprinted toast in the application's list of shown toasts.
     */
    private int toasts;
    /**
     * Increases on every start command, so each onStartCommand gets a new start id.
     */
    private int startId;
    /**
     * The launcher activity's shadow; show() reads every later activity start through it.
     */
    private ShadowActivity started;
    /** The permissions the app is asking for, those of them its dialog shows, and who gets the user's answer. */
    private String[] asked;
    /**
     * asked is null while no request is waiting for allow or deny.
     */
    private String[] dialog;
    private Consumer<Intent> answer;

    /** An activity of the app's task: its controller, the intent that started it and the request code of a result (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent request, int requestCode) {
            this.controller = controller;
            this.request = request;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        // SodaApi2 gets the server's local address for both its hosts.
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        // the device's audio: Robolectric's player takes any source (the splash plays a sound), the microphone hears a tone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowAudioRecord.setSourceProvider(StartHost::tone);
        // and an AAC encoder whose input buffers are as large as a phone's (Robolectric's default takes 512 bytes)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        // Queries on the MediaStore authority, such as a gallery listing, reach PhotoStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhotoStore());
        // and an accelerometer, which a shake moves
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // Screenshots go into target/screens, which is created if missing.
        shots.mkdirs();
        // No request intent and a request code of -1, so the launcher activity never returns a
        // result.
        open(new Intent().setComponent(new ComponentName(app, launcherActivity())), null, -1);
        show();
        for (String line : actions()) {
            // At most three fields: the action, its first argument and the rest of the line, so
            // "type search hello world" gives parts[2] = "hello world".
            String[] parts = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // Everything after the action word, for actions whose view is named by a text that may
            // contain spaces.
            String rest = line.trim().substring(parts[0].length()).trim();
            switch (parts[0]) {
                case "tap":
                    View target = find(rest);
                    if (target instanceof ViewPager) {
                        // a tap on a pager lands on the page it shows
                        ViewPager tapped = (ViewPager) target;
                        // The child whose left edge equals the pager's scroll offset is the page
                        // in view.
                        for (int i = 0; i < tapped.getChildCount(); i++) {
                            if (tapped.getChildAt(i).getLeft() == tapped.getScrollX()) {
                                target = tapped.getChildAt(i);
                            }
                        }
                    }
                    // No movement and a 50 ms hold make a tap.
                    touch(target, 0, 0, 50);
                    break;
                case "hold":
                    // The finger is held for the long-press timeout plus the tap timeout, so the
                    // long press fires before it lifts.
                    touch(find(rest), 0, 0, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
                    break;
                case "drag":
                    // The last two words are dx and dy in pixels, and the words before them name
                    // the view: "drag seek bar 120 0" drags "seek bar" 120 px to the right.
                    String[] drag = rest.split("\\s+");
                    int n = drag.length;
                    touch(find(String.join(" ", Arrays.copyOf(drag, n - 2))), Float.parseFloat(drag[n - 2]), Float.parseFloat(drag[n - 1]), 50);
                    break;
                case "scroll":
                    // Here the name is a single word and the pixel count is the third field. A
                    // list view scrolls by its own method; other views scroll by scrollBy.
                    View list = find(parts[1]);
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(Integer.parseInt(parts[2]));
                    } else {
                        list.scrollBy(0, Integer.parseInt(parts[2]));
                    }
                    break;
                case "swipe":
                    ViewPager pager = (ViewPager) find(parts[1]);
                    // Moves forward one page without the smooth scroll.
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    break;
                case "type":
                    ((EditText) find(parts[1])).setText(parts.length > 2 ? smsCodes(server, parts[2]) : "");
                    break;
                case "key":
                    // Only search, done and send are known; the word picks the IME action sent to
                    // the view.
                    int action = Arrays.asList("search", "done", "send").indexOf(parts[2]);
                    ((TextView) find(parts[1])).onEditorAction(new int[]{EditorInfo.IME_ACTION_SEARCH,
                            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND}[action]);
                    break;
                case "back":
                    // the back key goes to the focused window: a dialog or popup closes, else the activity goes back
                    View window = null;
                    // The first window, topmost first, that can take focus.
                    for (View shown : windows()) {
                        if ((params(shown).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                            window = shown;
                            break;
                        }
                    }
                    // Both halves of the key press are sent, because the back action runs on the
                    // release.
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "allow":
                case "deny":
                    answer(parts[0].equals("allow"));
                    break;
                case "link":
                    // a file opened from another app comes with its type: "link <uri> <type>"
                    app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(parts[1]), parts.length > 2 ? parts[2] : null)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case "push":
                    // The rest of the line, as UTF-8 bytes, becomes the push payload.
                    PushManager.deliverPayload(app, rest.getBytes(StandardCharsets.UTF_8));
                    break;
                case "notification":
                    tapNotification(rest);
                    break;
                case "shake":
                    // the phone shaken: 20 m/s² on each axis, beyond gravity's 9.8
                    shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                            SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 20f, 20f}).build());
                    break;
                case "wait":
                    // Waits the given number of milliseconds; the usual 1.5 s settle still
                    // follows.
                    settle(Long.parseLong(parts[1]));
                    break;
                default:
                    // An unknown action stops the run.
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            // Every action is followed by 1.5 s of running and then show(), which prints the
            // resulting screen.
            settle(1500);
            show();
        }
    }

    /** "{code:86:13800000000}" stands for the code the stand-in texted to that phone, as the user reads it. */
    private static String smsCodes(BackendServer server, String text) {
        // Each {code:A:B} is replaced by server.store().pendingCode for the two numbers in the
        // braces; the text around it is kept.
        Matcher m = Pattern.compile("\\{code:(\\d+):(\\d+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, String.valueOf(server.store().pendingCode(m.group(1), m.group(2))));
        }
        return m.appendTail(out).toString();
    }

    /** The activity whose intent filter has MAIN and LAUNCHER in the merged manifest. */
    private Class<?> launcherActivity() throws Exception {
        // The merged manifest named by the build, or else the source manifest.
        String manifest = System.getProperty("android_merged_manifest", "src/main/AndroidManifest.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed for getAttributeNS to find the android: attributes.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new File(manifest)).getDocumentElement();
        NodeList activities = root.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            // Any category element under the activity counts; the first activity in document order
            // with a LAUNCHER category wins.
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttributeNS(ANDROID, "name"))) {
                    String name = activity.getAttributeNS(ANDROID, "name");
                    // A name starting with a dot is relative to the manifest's package attribute,
                    // which has no namespace.
                    return Class.forName(name.startsWith(".") ? root.getAttribute("package") + name : name);
                }
            }
        }
        throw new IllegalStateException("no launcher activity in " + manifest);
    }

    private List<String> actions() throws Exception {
        String file = System.getProperty("start.actions", "");
        // With no file given there are no actions, so only the launcher screen is shown.
        return file.isEmpty() ? Collections.emptyList() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
    }

    private Activity top() {
        return screens.peek().controller.get();
    }

    /**
     * Starts the activity on top of the task as a phone does, after its launch mode: an existing singleTask
     * (or CLEAR_TOP) instance gets the intent and the activities above it finish; NEW_TASK with CLEAR_TASK
     * finishes the whole task first. The one below pauses, and stops once the new one shows.
     */
    private void open(Intent intent, Intent request, int requestCode) throws Exception {
        // The launch mode comes from the manifest, read through the package manager.
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        int flags = intent.getFlags();
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        // Any launch mode other than standard reuses a matching instance instead of creating a new
        // one.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        // CLEAR_TASK counts only together with NEW_TASK.
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (Screen screen : screens) {
            Activity activity = screen.controller.get();
            if (clearTask) {
                // Every screen finishes; finishFinished removes them after the new one has opened.
                activity.finish();
            } else if (activity.getClass().getName().equals(info.name) && !activity.isFinishing()
                    && (clearTop || singleTop && screen == screens.peek())) {
                // Finishes every screen above the match, from the top down.
                for (Screen above : screens) {
                    if (above == screen) {
                        break;
                    }
                    above.controller.get().finish();
                }
                // A reused instance gets onNewIntent, no new activity is created and nothing is
                // paused.
                if (singleTop) {
                    screen.controller.newIntent(intent);
                    return;
                }
                // CLEAR_TOP on a standard activity finishes the old instance and creates a fresh
                // one.
                activity.finish();
                break;
            }
        }
        Screen below = screens.peek();
        if (below != null) {
            // The old top pauses before the new one is created and stops only after the new one
            // has resumed.
            below.controller.pause();
        }
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Pushed before setup, so the new screen is already the top while its lifecycle runs.
        screens.push(new Screen(controller, request, requestCode));
        // setup runs create, start, post-create and resume, then makes the window visible.
        controller.setup();
        if (started == null) {
            started = shadowOf(controller.get());
        }
        if (below != null) {
            below.controller.stop();
        }
        // Lets the new screen's first posted work run.
        settle(1500);
    }

    /** The intent as another activity gets it on a phone: a copy through a Parcel, sharing no object with the sender. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        // Written with flags 0, then read back from position 0.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Destroys the activities that finished. When the top one did, the one below comes back (restart,
     * start), gets its result if it asked for one, and resumes.
     */
    private boolean finishFinished() {
        Screen top = screens.peek();
        boolean changed = false;
        if (top == null) {
            return false;
        }
        // Iterates over a copy because screens are removed during the loop. Finishing screens
        // below the top are destroyed directly, since they were paused and stopped when they were
        // covered.
        for (Screen screen : new ArrayList<>(screens)) {
            if (screen != top && screen.controller.get().isFinishing()) {
                screens.remove(screen);
                screen.controller.destroy();
                changed = true;
            }
        }
        if (top.controller.get().isFinishing()) {
            // The steps follow a phone's order: the top pauses, the one below restarts, gets its
            // result and resumes, and only then does the old top stop and get destroyed.
            screens.pop();
            top.controller.pause();
            Screen below = screens.peek();
            if (below != null) {
                below.controller.restart();
                // Only starts made for a result carry a code of 0 or more; the launcher's -1 gets
                // no result.
                if (top.requestCode >= 0) {
                    ShadowActivity done = shadowOf(top.controller.get());
                    // top.request is the intent the app started, which receiveResult matches to
                    // its request code. The result data goes through a Parcel so the sender and
                    // the receiver share no object.
                    shadowOf(below.controller.get()).receiveResult(top.request, done.getResultCode(), parcelled(done.getResultIntent()));
                }
                below.controller.resume();
            }
            top.controller.stop().destroy();
            changed = true;
        }
        return changed;
    }

    /** Runs the main looper as the clock goes for about ms milliseconds, letting background work post back. */
    private void settle(long ms) throws InterruptedException {
        // Ends by the wall clock. Each round sleeps 20 ms of real time for background threads and
        // moves the looper's clock by the same 20 ms, so settle(1500) makes about 75 rounds.
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!screens.isEmpty()) {
                // a frame, as the phone's display draws one: scrolls and drags that settle while drawn (a drawer) go on
                for (View window : windows()) {
                    Picture frame = new Picture();
                    // Drawn into a throwaway Picture of at least 1×1 px, which runs the views'
                    // draw code and only records it.
                    window.draw(frame.beginRecording(Math.max(1, window.getWidth()), Math.max(1, window.getHeight())));
                    frame.endRecording();
                }
            }
            // Toasts and notifications are printed every round, close to when they appear.
            news();
        } while (System.currentTimeMillis() < end);
    }

    /** Prints each toast as it shows and each notification as it is posted or changes. */
    private void news() {
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        // Continues from where the last call stopped, so each toast prints once.
        for (; toasts < shownToasts.size(); toasts++) {
            Toast toast = shownToasts.get(toasts);
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                // A custom toast view is not in a window, so its texts are collected without the
                // on-screen test.
                collect(toast.getView(), texts, false);
            } else {
                // A plain text toast keeps its text in the shadow's text field.
                texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
            System.out.println("[toast] " + String.join(" ", texts));
        }
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // A missing title or text prints as "null".
            List<String> texts = new ArrayList<>(Arrays.asList(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)),
                    String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))));
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) {
                texts.add("[" + action.title + "]");
            }
            // Prints only texts not seen before: an updated notification prints again, an
            // identical one does not.
            if (posted.add(String.join(" ", texts))) {
                System.out.println("[notification] " + String.join(" ", texts));
            }
        }
    }

    /** Taps the posted notification whose title or text is the given text, or the action button of that title. */
    private void tapNotification(String text) throws Exception {
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Action buttons are checked before the notification's own title and text.
            for (Notification.Action action : notification.actions != null ? notification.actions : new Notification.Action[0]) {
                if (text.contentEquals(action.title)) {
                    action.actionIntent.send();
                    return;
                }
            }
            // The whole title or the whole text must equal the given text.
            if (text.contentEquals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.contentEquals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                notification.contentIntent.send();
                return;
            }
        }
        // Nothing matched, so the run stops.
        throw new IllegalArgumentException("no notification with text or action '" + text + "'");
    }

    /**
     * Follows what the app started since the last look (an implicit intent through the manifest's intent
     * filters; a permission request waits for allow or deny), lets the finished activities go, then shows
     * the one on top.
     */
    private void show() throws Exception {
        // Repeats until a full pass opens, starts or finishes nothing.
        boolean moved = true;
        while (moved) {
            moved = false;
            ShadowActivity.IntentForResult next;
            while ((next = started.getNextStartedActivityForResult()) != null) {
                // Takes the same start off the application's queue as well, keeping the two queues
                // in step.
                shadowOf(app).getNextStartedActivity();
                Intent intent = next.intent;
                // The screen that made the request, taken before anything new is opened.
                Activity asker = screens.isEmpty() ? null : top();
                if (ASK_PERMISSIONS.equals(intent.getAction())) {
                    // No activity opens here. ask() prints the request, and the answer later
                    // reaches the asker as an activity result with RESULT_OK.
                    ask(intent.getStringArrayExtra(PERMISSION_NAMES), data -> shadowOf(asker).receiveResult(intent, Activity.RESULT_OK, data));
                    continue;
                }
                ComponentName component = intent.getComponent();
                if (component == null) {
                    // An intent without a component is resolved through the manifest's intent
                    // filters. Only the app's own activities are opened; others are printed and
                    // skipped.
                    ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
                        System.out.println("(not followed: " + intent + ")");
                        continue;
                    }
                    component = resolved.activityInfo.getComponentName();
                }
                // For example, a splash that starts the next screen during its own startup is
                // captured before it is covered.
                if (asker != null && !seen.contains(asker)) {
                    // a screen that moved on by itself (the splash) is shown once before the next
                    capture(asker);
                }
                // The new activity gets a parcelled copy with the component filled in, and the
                // original is kept as the request for its result.
                open(parcelled(intent).setComponent(component), intent, next.requestCode);
                moved = true;
            }
            // Both steps always run, since |= does not short-circuit.
            moved |= runServices();
            moved |= finishFinished();
            if (screens.isEmpty()) {
                System.out.println("== (the app closed)");
                return;
            }
            if (moved) {
                // Settling can start more activities or services, so the pass runs again.
                settle(1500);
            }
        }
        // Captured once the task has stopped changing.
        capture(top());
    }

    /** Starts the services the app started (onCreate once, then onStartCommand) and stops those it stopped. */
    private boolean runServices() throws Exception {
        boolean changed = false;
        Intent intent;
        // Drains every service start since the last call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // onCreate runs only on the first start of each class; later starts reuse the
                // controller.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            // Each start gets a parcelled copy of its intent, flags 0 and the next start id.
            services.get(name).withIntent(parcelled(intent)).startCommand(0, ++startId);
            // Only starts count as a change, so stops alone do not make show() settle again.
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service that was never started here is ignored.
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> service : new ArrayList<>(services.entrySet())) {
            // A service that stopped itself is destroyed; the entries are copied first because the
            // map changes during the loop.
            if (shadowOf(service.getValue().get()).isStoppedBySelf()) {
                services.remove(service.getKey()).destroy();
            }
        }
        return changed;
    }

    /**
     * The system's permission dialog: a permission the manifest doesn't declare is refused at once, as a phone
     * does; those already held are granted at once, others wait for allow or deny.
     */
    private void ask(String[] permissions, Consumer<Intent> answer) throws Exception {
        // The permissions the manifest declares, read from the package info.
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        asked = permissions;
        this.answer = answer;
        List<String> waiting = new ArrayList<>();
        for (String permission : permissions) {
            // A refused permission stays in asked, so the result reports whatever
            // checkSelfPermission gives for it.
            if (!declared.contains(permission)) {
                System.out.println("[permission] " + permission + " refused: not in the manifest");
            } else if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                waiting.add(permission);
            }
        }
        dialog = waiting.toArray(new String[0]);
        if (dialog.length > 0) {
            System.out.println("[permission] " + String.join(", ", dialog) + " (allow / deny)");
        } else {
            // With nothing to ask, the answer goes back at once. If two declared permissions are
            // requested and one is already held, the dialog shows only the other; allowing it
            // reports both as granted.
            answer(true);
        }
    }

    private void answer(boolean allow) {
        // allow or deny with no pending request stops the run.
        if (asked == null) {
            throw new IllegalStateException("no permission is being asked for");
        }
        if (allow) {
            // Only the permissions shown in the dialog change; those refused or already held keep
            // their state.
            shadowOf(app).grantPermissions(dialog);
        } else {
            shadowOf(app).denyPermissions(dialog);
        }
        // One result per asked name, in the same order, read back from the permission state.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = app.checkSelfPermission(asked[i]);
        }
        Intent data = new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, results);
        // Cleared before the callback, so a request made while handling the answer starts fresh.
        asked = null;
        answer.accept(data);
    }

    /** The windows showing over the top activity, topmost first (dialogs, bottom sheets, popups), then the activity's own. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        // Decor views of every activity in the task are left out of the scan, and only the top
        // activity's is added at the end.
        Set<View> screens = new HashSet<>();
        for (Screen screen : this.screens) {
            screens.add(screen.controller.get().getWindow().getDecorView());
        }
        // Inserting each window at the front reverses the window manager's list, so the last added
        // window comes first.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = activityOf(root.getContext());
            // Keeps windows that belong to the top activity or to no activity at all, and that are
            // attached and visible.
            if (!screens.contains(root) && (owner == null || owner == top()) && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                windows.add(0, root);
            }
        }
        // The top activity's own window is always last.
        windows.add(top().getWindow().getDecorView());
        return windows;
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrappers, such as a dialog's themed context, down to the activity; an
        // application context gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** A popup window (a sub-window of the screen), else a dialog or bottom sheet. */
    private static String kind(View window) {
        int type = params(window).type;
        // The sub-window type range, which PopupWindow uses, makes a popup; any other type is
        // called a dialog.
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup" : "dialog";
    }

    /** Where the window manager places a window on the screen: by its size, gravity and offsets. */
    private Rect frame(View window) {
        View screen = top().getWindow().getDecorView();
        Rect frame = new Rect();
        // Placed inside the top screen's bounds: a 600×400 window with CENTER gravity on a
        // 720×1280 screen gets its top left corner at 60, 440.
        Gravity.apply(params(window).gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), params(window).x, params(window).y, frame);
        return frame;
    }

    /**
     * A finger on the view's centre, moved by dx, dy (none: a tap), lifted after hold ms. The touch goes to the
     * topmost window under the finger, or to a modal one above it (a dialog: a touch outside it).
     */
    private void touch(View view, float dx, float dy, long hold) {
        int[] at = new int[2];
        // The view's place in its window plus where that window sits on the screen gives a screen
        // point.
        view.getLocationInWindow(at);
        Rect frame = frame(view.getRootView());
        float x = frame.left + at[0] + view.getWidth() / 2f;
        float y = frame.top + at[1] + view.getHeight() / 2f;
        View window = null;
        for (View shown : windows()) {
            int flags = params(shown).flags;
            frame = frame(shown);
            // A touchable window takes the touch when the point is inside it, or anywhere when it
            // is modal, meaning neither NOT_TOUCH_MODAL nor NOT_FOCUSABLE is set.
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (frame.contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0)) {
                window = shown;
                break;
            }
        }
        // Printed when the chosen window is not the one holding the view.
        if (window != view.getRootView()) {
            System.out.println("(the touch lands on the " + kind(window) + " above)");
        }
        // frame still holds the chosen window's frame, because the loop breaks right after
        // choosing it, so this makes the point relative to that window.
        x -= frame.left;
        y -= frame.top;
        // One down time for the whole gesture, as a MotionEvent sequence requires.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends ten moves 16 ms apart, each a tenth further along: dy -300 moves by -30 per step.
        // A tap or a hold sends none.
        for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        // The looper's clock advances by the hold before the finger lifts, so a long press posted
        // on down fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        // Lifts at the end point of the movement.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Writes the screen's picture (its windows drawn in order) and prints its name and each window's visible texts. */
    private void capture(Activity top) throws Exception {
        seen.add(top);
        List<View> windows = windows();
        View root = top.getWindow().getDecorView();
        // Numbered before the size check, so a screen without a picture still uses up a number.
        String name = String.format("%02d-%s", ++shown, top.getClass().getSimpleName());
        // A screen not yet laid out gets no picture, only its texts.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Windows are drawn bottom first, in the reverse of the order windows() returns.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = windows.get(i);
                if ((params(window).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A dimming window darkens everything drawn so far: dimAmount 0.6 gives black
                    // at alpha 153.
                    canvas.drawColor(Color.argb((int) (params(window).dimAmount * 255), 0, 0, 0));
                }
                Rect frame = frame(window);
                canvas.save();
                // Moves the canvas to where the window sits on the screen.
                canvas.translate(frame.left, frame.top);
                window.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("== " + name + (top.isFinishing() ? " (finishing)" : ""));
        for (View window : windows) {
            if (window != root) {
                // Windows above the activity's own get a header with their kind.
                System.out.println("   -- " + kind(window));
            }
            List<String> texts = new ArrayList<>();
            collect(window, texts, true);
            for (String text : texts) {
                System.out.println("   " + text);
            }
        }
    }

    /** The texts a user sees: of shown views, in a window only those on the screen (not a pager's other pages). */
    private static void collect(View view, List<String> texts, boolean inWindow) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Toast views are not on screen, so they are collected with inWindow false to skip the
        // on-screen test.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (!inWindow || onScreen(view))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, inWindow);
            }
        }
    }

    /** Whether some of the view lies inside its window (a pager's other pages lie beside it). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // Zero-sized views never count, and edges that only touch do not intersect: a 720 px page
        // at x 720 in a 720 px wide window is off screen.
        return view.getWidth() > 0 && view.getHeight() > 0
                && Rect.intersects(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()), new Rect(0, 0, window.getWidth(), window.getHeight()));
    }

    /** A view on the screen by id name or by its text, in the topmost window that has one; "name#N" is the N-th of them there (a row's seat among seats). */
    private View find(String named) {
        // "seat#3" means the third view with id or text "seat"; a plain name means the first.
        String key = named.matches(".+#\\d+") ? named.substring(0, named.lastIndexOf('#')) : named;
        int nth = key.equals(named) ? 1 : Integer.parseInt(named.substring(key.length() + 1));
        // This is 0 when key is not an id name, which skips the id search.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        for (View root : windows()) {
            // The count is kept per window in an array so the lambda can decrement it, and it only
            // drops once the other conditions hold.
            int[] left = {nth};
            View view = id != 0 ? shown(root, v -> v.getId() == id && onScreen(v) && --left[0] == 0) : null;
            if (view == null) {
                // The text search counts again from N.
                left[0] = nth;
                // The text must equal the key exactly.
                view = shown(root, v -> v instanceof TextView && key.contentEquals(((TextView) v).getText()) && onScreen(v) && --left[0] == 0);
            }
            // Windows come topmost first, so a match in a dialog wins over one in the activity
            // below.
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view with id or text '" + named + "'");
    }

    /** The first view on the screen, depth first, that matches. */
    private static View shown(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A parent is tested before its children.
        if (matches.test(view) && onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The microphone: a plain 440 Hz tone, read no faster than it is spoken. */
    private static ShadowAudioRecord.AudioRecordSource tone(AudioRecord record) {
        return new ShadowAudioRecord.AudioRecordSource() {
            // Carried across reads, so the wave continues from one buffer to the next.
            private long samples;

            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, samples++) {
                    // Amplitude 8000 within the 16-bit range; at 44 100 Hz one 440 Hz period spans
                    // about 100 samples.
                    audio[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples / record.getSampleRate()));
                }
                // Blocks for the time the samples take at the sample rate: 4 410 samples at 44 100
                // Hz take 100 ms.
                LockSupport.parkNanos(size * 1_000_000_000L / record.getSampleRate());
                return size;
            }
        };
    }

    /** The speaker: it sounds what the app writes no faster than it is played (Robolectric's track counts it played once written). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        @RealObject private AudioTrack track;
        /**
         * Frames sounded so far, counted from elapsed time.
         */
        private long played;
        /**
         * Time of the last reading, in nanoseconds.
         */
        private long last;

        @Implementation
        @Override
        protected void play() {
            super.play();
            // Counting starts from the moment play begins.
            last = System.nanoTime();
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            long now = System.nanoTime();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // Adds elapsed time times the sample rate: 50 ms at 44 100 Hz adds 2 205 frames.
                // Time spent not playing is not counted.
                played += (now - last) * track.getSampleRate() / 1_000_000_000L;
            }
            // Updated even when not playing, so a paused stretch is skipped later.
            last = now;
            // Never goes beyond the frames written, which the superclass reports.
            played = Math.min(played, super.getPlaybackHeadPosition());
            return (int) played;
        }
    }

    /** The phone's photo store: MediaStore rows for the pictures in stubs/photos, readable once storage is allowed. */
    private final class PhotoStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Without the storage permission the query returns the columns but no rows.
            if (app.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return cursor;
            }
            // Read fresh on every query, from stubs/photos under the working directory.
            File[] photos = new File("stubs/photos").getAbsoluteFile().listFiles();
            // Sorted by name so ids stay stable: the first file gets id 1.
            Arrays.sort(photos);
            for (int i = 0; i < photos.length; i++) {
                BufferedImage size;
                try {
                    // The image is read only for its width and height.
                    size = ImageIO.read(photos[i]);
                } catch (IOException e) {
                    // query cannot throw a checked exception, so the IOException is wrapped.
                    throw new UncheckedIOException(e);
                }
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Columns missing from the projection are ignored by the row builder.
                row.add(MediaStore.MediaColumns._ID, i + 1).add(MediaStore.MediaColumns.DATA, photos[i].getPath())
                        .add(MediaStore.MediaColumns.DISPLAY_NAME, photos[i].getName()).add(MediaStore.MediaColumns.SIZE, photos[i].length())
                        .add(MediaStore.MediaColumns.WIDTH, size.getWidth()).add(MediaStore.MediaColumns.HEIGHT, size.getHeight())
                        .add(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                        .add(MediaStore.MediaColumns.MIME_TYPE, "image/png").add(MediaStore.MediaColumns.DATE_MODIFIED, photos[i].lastModified() / 1000);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes keep nothing: insert returns no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

