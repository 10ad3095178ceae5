// Stand-in for the Aliyun HttpDNS SDK: resolves host names through the system resolver in the background and caches the addresses.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    /** How long a resolved address is fresh, in milliseconds. */
    private static final long TTL_MS = 60_000;

    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean expiredIpEnabled;

    HttpDnsService() {
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    /** While on, an address past its time is still returned until a new one is resolved. */
    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    /** The cached address of the host, or null; a missing or stale one is resolved in the background. */
    public String getIpByHostAsync(String host) {
        String ip = ips.get(host);
        Long at = resolvedAt.get(host);
        boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MS;
        if (!fresh) {
            resolveLater(host);
        }
        return fresh || expiredIpEnabled ? ip : null;
    }

    private void resolveLater(final String host) {
        if (host == null || pending.put(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looks up through InetAddress, the system resolver, with a fixed 60-second
                    // freshness, unlike the SDK, which queries HTTP DNS servers and uses their
                    // TTL.
                    ips.put(host, InetAddress.getByName(host).getHostAddress());
                    resolvedAt.put(host, System.currentTimeMillis());
                } catch (Exception ignored) {
                    // Left unresolved; the next lookup tries again.
                } finally {
                    pending.remove(host);
                }
            }
        });
    }
}
