package com.solrino.radio;

import static org.junit.Assert.assertTrue;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.network.NetworkManager;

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
 * A local server that answers the radio screens by path (an empty success when no answer is set),
 * and a signed-in listener (uid 1) who is not a member.
 */
public class RadioTestSupport {
    public final MockWebServer server = new MockWebServer();
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                synchronized (answers) {
                    for (Map.Entry<String, String> answer : answers.entrySet()) {
                        if (path.startsWith(answer.getKey())) {
                            return answer.getValue() == null
                                    ? new MockResponse().setResponseCode(500)
                                    : new MockResponse().setBody(answer.getValue());
                        }
                    }
                }
                return new MockResponse().setBody("{\"baseHeader\":{\"code\":200}}");
            }
        });
        server.start();
        NetworkManager.setBaseUrl(server.url("/").toString());
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        ServiceHub hub = ServiceHub.getInstance();
        hub.setAccountService(stub(AccountService.class, "getUid", 1L, "isLogin", true));
        hub.setLiveModuleService(stub(LiveModuleService.class));
        hub.setCommonService(stub(CommonService.class));
        hub.setFrameworkService(stub(AppNavigator.class));
        hub.setShareService(stub(ShareService.class));
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Answers requests whose path starts with path with success and the given data. */
    public void answer(String path, String dataJson) {
        answers.put(path, "{\"baseHeader\":{\"code\":200},\"data\":" + dataJson + "}");
    }

    /** Answers requests whose path starts with path with HTTP 500. */
    public void fail(String path) {
        answers.put(path, null);
    }

    public String asked(String pathPrefix) {
        synchronized (paths) {
            for (String p : paths) {
                if (p.startsWith(pathPrefix)) {
                    return p;
                }
            }
        }
        return null;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Runs the main looper, clock moving, for a while, so that answers which should change nothing are in. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** An interface whose listed methods return the given values and the others zero, false or null. */
    @SuppressWarnings("unchecked")
    public static <T> T stub(final Class<T> type, Object... nameValuePairs) {
        final Map<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            values.put((String) nameValuePairs[i], nameValuePairs[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (values.containsKey(name)) {
                return values.get(name);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }
}
