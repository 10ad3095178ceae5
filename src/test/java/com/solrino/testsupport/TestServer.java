package com.solrino.testsupport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.network.NetworkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server that NetworkManager points at, answering by path (an empty success when no
 * answer is set) and recording the paths asked; the signed-in user and the main looper helpers
 * that the module test supports share.
 */
public class TestServer {
    public final MockWebServer server = new MockWebServer();
    /**
     * Every request path with its query, in arrival order; synchronized because the server thread
     * appends while tests read.
     */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps a path prefix to a response body; a null body means answer with HTTP 500.
     */
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // Held while iterating so the scan does not race answers set from the test thread;
                // when several prefixes match one path, whichever comes first in the map's
                // iteration answers.
                synchronized (answers) {
                    for (Map.Entry<String, String> answer : answers.entrySet()) {
                        if (path.startsWith(answer.getKey())) {
                            return answer.getValue() == null ? new MockResponse().setResponseCode(500)
                                    : new MockResponse().setBody(answer.getValue());
                        }
                    }
                }
                // With no matching prefix the answer is a success header with no data.
                return new MockResponse().setBody("{\"baseHeader\":{\"code\":200}}");
            }
        });
        server.start();
        NetworkManager.setBaseUrl(server.url("/").toString());
        // Done on every start, so a test that only starts the server also gets the app context.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Answers requests whose path starts with path with that body, or with HTTP 500 for null. */
    public void answerBody(String path, String body) {
        answers.put(path, body);
    }

    /** Answers requests whose path starts with path with success and the given data. */
    public void answer(String path, String dataJson) {
        // Wraps the data in the success envelope, e.g. answer("/a", "{}") serves
        // {"baseHeader":{"code":200},"data":{}}.
        answerBody(path, "{\"baseHeader\":{\"code\":200},\"data\":" + dataJson + "}");
    }

    /** Answers requests whose path starts with path with HTTP 500. */
    public void fail(String path) {
        answerBody(path, null);
    }

    /** The first path asked for that starts with prefix, or null. */
    public String firstAsked(String prefix) {
        // Iteration over a synchronized list must hold its lock, because the server thread may add
        // paths at the same time.
        synchronized (paths) {
            for (String p : paths) {
                if (p.startsWith(prefix)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** How many paths asked for start with prefix. */
    public int count(String prefix) {
        int n = 0;
        synchronized (paths) {
            for (String p : paths) {
                if (p.startsWith(prefix)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Signs in an account whose methods answer as the pairs say, and stands the navigator, common
     * and live services in with do-nothing stubs (their strings answered with noString).
     */
    public static ServiceHub signIn(String noString, Object... accountPairs) {
        // All four services are proxies, but only the account one gets the pairs; every method of
        // the other three returns its type's zero value, or noString for String.
        ServiceHub hub = ServiceHub.getInstance();
        hub.setAccountService(proxy(AccountService.class, null, noString, accountPairs));
        hub.setFrameworkService(proxy(AppNavigator.class, null, noString));
        hub.setCommonService(proxy(CommonService.class, null, noString));
        hub.setLiveModuleService(proxy(LiveModuleService.class, null, noString));
        return hub;
    }

    /** Runs the main looper until the condition holds (tasks due now each turn). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(0, condition);
    }

    /** Runs the main looper until the condition holds, moving its clock stepMs a turn (0: not at all). */
    public static void waitFor(long stepMs, Callable<Boolean> condition) throws Exception {
        // The ten-second deadline is wall-clock time; stepMs moves only the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper runs before the check, so a condition that holds once pending tasks run
            // returns without any sleep.
            idle(stepMs);
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads such as the server time to deliver answers, which
            // the next idle then runs.
            Thread.sleep(20);
        }
        // One last check after the deadline; if it is still false, the test fails with this
        // message.
        assertTrue("condition not met in time", condition.call());
    }

    /** Runs the main looper for a while, so answers that should change nothing have arrived. */
    public static void settle() throws InterruptedException {
        settle(0);
    }

    /**
     * Runs 25 turns with a 20 ms sleep each, about half a second of wall time plus the looper's
     * work.
     */
    public static void settle(long stepMs) throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            idle(stepMs);
            Thread.sleep(20);
        }
    }

    private static void idle(long stepMs) {
        // With a step, looper time moves forward that far, so tasks delayed up to it run; with 0,
        // only tasks that are already due run.
        if (stepMs > 0) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
        } else {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Builds the screen that intent names, as the system starts it. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The class named by the intent's component is loaded and cast to an Activity subclass; a
        // class that is not an activity fails with ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The texts of the text views under view that show on screen: shown, and laid out with a height. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is hidden, by itself or by an ancestor, or that has zero height adds
        // nothing, and its children are not visited.
        if (!view.isShown() || view.getHeight() == 0) {
            return texts;
        }
        // TextView subclasses such as buttons and edit fields also count, and they end the
        // descent.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts that show on page, laid out on a 1080 x 1920 screen. */
    public static List<String> shownTexts(Activity page) {
        View root = page.getWindow().getDecorView();
        // Measured and laid out first because the view overload skips views with zero height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return shownTexts(root);
    }

    /** The first text view under view that says text, or null. */
    public static View withText(View view, String text) {
        // contentEquals compares characters only, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first in child order and returns the first match; for a view that is not
        // a group the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An interface whose listed methods return the given values and the others zero, false or null. */
    public static <T> T stub(Class<T> type, Object... nameValuePairs) {
        return proxy(type, null, null, nameValuePairs);
    }

    /** As stub, and every call is written to calls as "name" plus its arguments. */
    public static <T> T stub(Class<T> type, List<Object[]> calls, Object... nameValuePairs) {
        return proxy(type, calls, null, nameValuePairs);
    }

    /** As stub, with methods returning a String that are not listed answering noString. */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(final Class<T> type, final List<Object[]> calls, final String noString,
            Object... nameValuePairs) {
        final Map<String, Object> values = new HashMap<>();
        // Pairs are read two at a time; a trailing name with no value is ignored, and a repeated
        // name keeps its last value.
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            values.put((String) nameValuePairs[i], nameValuePairs[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // Object methods are answered by identity and a fixed name, so the proxy works in maps
            // and logs, and they are never recorded in calls.
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("toString")) {
                return type.getSimpleName() + " stub";
            }
            if (calls != null) {
                // Each call is stored as its name followed by its arguments, e.g. setNick("A", 3)
                // becomes ["setNick", "A", 3]; a call with no arguments is just [name].
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = name;
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                calls.add(call);
            }
            // containsKey is used rather than a null check, so a name listed with null returns
            // null instead of the default.
            if (values.containsKey(name)) {
                return values.get(name);
            }
            // Unlisted methods return their type's zero, because returning null for a primitive
            // return type makes the proxy call throw.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == byte.class) return (byte) 0;
            if (r == short.class) return (short) 0;
            if (r == char.class) return (char) 0;
            // Only methods whose return type is exactly String get noString; every other object
            // type gets null.
            if (r == String.class) return noString;
            return null;
        });
    }

    /** The calls of that name, in order. */
    public static List<Object[]> callsOf(List<Object[]> calls, String name) {
        List<Object[]> found = new ArrayList<>();
        // The calls list is locked while it is copied, which guards the iteration when a
        // synchronized list is passed in.
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }
}
