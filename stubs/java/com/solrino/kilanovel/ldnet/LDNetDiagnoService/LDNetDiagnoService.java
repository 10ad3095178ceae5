// Stand-in for the LDNetDiagnoService network diagnosis library: checks the connection, resolves the domain and connects to each address.
package com.solrino.kilanovel.ldnet.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LDNetDiagnoService {

    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final int appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrierName;
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder report = new StringBuilder();
    private volatile boolean stopped;
    private boolean useJniTrace;
    private Thread worker;

    /**
     * isoCountryCode, mobileCountryCode and mobileNetCode are ignored here, while the
     * LDNetDiagnoService library puts them in its report.
     */
    public LDNetDiagnoService(Context context, String appCode, String appName, int appVersion, String uid,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.carrierName = carrierName;
        this.listener = listener;
    }

    /** Whether a traceroute would run; this diagnosis has none and notes that in the report. */
    public void setIfUseJNICTrace(boolean use) {
        this.useJniTrace = use;
    }

    public void execute(String... params) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "net-diagnosis");
        worker.start();
    }

    public void stopNetDialogsis() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void diagnose() {
        write("App: " + appName + " " + appCode + " (" + appVersion + ")\n");
        write("User: " + uid + ", device: " + deviceId + "\n");
        write("Local address: " + carrierName + "\n");
        write("Network: " + networkType() + "\n");
        InetAddress[] addresses = null;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
            write("DNS " + domain + ": " + join(addresses) + " (" + (System.currentTimeMillis() - start) + "ms)\n");
        } catch (Exception e) {
            write("DNS " + domain + " failed: " + e.getMessage() + "\n");
        }
        if (addresses != null) {
            // Only a TCP connect to port 80 is tried for each address here; the library also pings
            // the host and runs a traceroute.
            for (InetAddress address : addresses) {
                if (stopped) {
                    return;
                }
                write(connect(address));
            }
        }
        if (!useJniTrace) {
            write("Traceroute not run\n");
        }
        if (!stopped) {
            final String log = report.toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.OnNetDiagnoFinished(log);
                }
            });
        }
    }

    private String connect(InetAddress address) {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
            return "Connect " + address.getHostAddress() + ":" + PORT + " " + (System.currentTimeMillis() - start) + "ms\n";
        } catch (Exception e) {
            return "Connect " + address.getHostAddress() + ":" + PORT + " failed: " + e.getMessage() + "\n";
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private String networkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "not connected" : info.getTypeName();
    }

    private static String join(InetAddress[] addresses) {
        StringBuilder sb = new StringBuilder();
        for (InetAddress address : addresses) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(address.getHostAddress());
        }
        return sb.toString();
    }

    private void write(final String text) {
        if (stopped) {
            return;
        }
        report.append(text);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnNetDiagnoUpdated(text);
            }
        });
    }
}
