package com.solrino.im;

import static org.junit.Assert.assertTrue;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.network.NetworkManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server answering by path, and the app services the IM screens ask ServiceHub for (the
 * signed-in user is uid 1; every other answer is empty).
 */
class ImTestSupport {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new HashMap<>();

    void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (path.startsWith(answer.getKey())) {
                        return answer.getValue() == null ? new MockResponse().setResponseCode(500)
                                : new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setBody("{\"baseHeader\":{\"code\":200}}");
            }
        });
        server.start();
        NetworkManager.setBaseUrl(server.url("/").toString());
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        ServiceHub hub = ServiceHub.getInstance();
        hub.setAccountService(stub(AccountService.class, "getUid", 1L));
        hub.setImModule(stub(ImModule.class));
        hub.setLiveModuleService(stub(LiveModuleService.class));
        hub.setCommonService(stub(CommonService.class));
        hub.setFrameworkService(stub(AppNavigator.class));
        hub.setShareService(stub(ShareService.class));
    }

    void stop() throws IOException {
        server.shutdown();
    }

    /** Answers path (a prefix, as "/x/y") with a success carrying data, or with HTTP 500 for null. */
    void answer(String path, String dataJson) {
        answers.put(path, dataJson == null ? null : "{\"baseHeader\":{\"code\":200},\"data\":" + dataJson + "}");
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Runs the main looper for a while, so answers that should change nothing have arrived. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Object... nameValuePairs) {
        final Map<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            values.put((String) nameValuePairs[i], nameValuePairs[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == byte.class) return (byte) 0;
            if (r == short.class) return (short) 0;
            if (r == char.class) return (char) 0;
            return null;
        });
    }
}
