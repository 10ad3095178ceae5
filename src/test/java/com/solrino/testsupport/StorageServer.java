/*
 * Stands in for the object storage host. start installs a dispatcher, starts the server and points
 * both the upload host and the audio upload host at it. The dispatcher tells the upload steps
 * apart by path alone and records each part it receives. fail sets a flag that the dispatcher
 * reads on every request, turning all later answers into 500s.
 */
package com.solrino.testsupport;

import com.solrino.kilanovel.app.bridge.AppServiceBridge;

import java.io.IOException;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local object storage host that the app's upload host setting points at: it answers the three
 * steps of a multipart upload (start, part, complete) and records the objects whose parts came.
 */
public class StorageServer {
    public final MockWebServer server = new MockWebServer();
    /** The paths (bucket and key) of the parts uploaded, in order. */
    public final List<String> uploaded = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because fail is called on the test thread while dispatch runs on the server's
     * thread.
     */
    private volatile boolean failing;

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                MockResponse response = new MockResponse().addHeader("Content-Type", "application/xml");
                // The failure check comes first, so once fail is called no step succeeds and no
                // part is recorded.
                if (failing) {
                    return response.setResponseCode(500);
                }
                // A path ending in ?uploads is the start step, answered with a fixed upload id.
                if (path.endsWith("?uploads")) {
                    return response.setBody("<InitiateMultipartUploadResult><UploadId>U1</UploadId></InitiateMultipartUploadResult>");
                }
                // A part is recorded as its path without the query, a space, and the body size,
                // e.g. a 2048-byte part sent to /b/k?partNumber=1&uploadId=U1 is stored as "/b/k
                // 2048".
                if (path.contains("partNumber=")) {
                    uploaded.add(path.substring(0, path.indexOf('?')) + " " + request.getBodySize());
                    return response.addHeader("ETag", "\"E1\"");
                }
                // Any other request is taken as the complete step.
                return response.setBody("<CompleteMultipartUploadResult><Bucket>b</Bucket><Key>k</Key>"
                        + "<ETag>\"E\"</ETag></CompleteMultipartUploadResult>");
            }
        });
        server.start();
        // Both hosts point at this one server, so audio uploads land in the same record.
        AppServiceBridge.setUploadHost("http://127.0.0.1:" + server.getPort());
        AppServiceBridge.setAudioUploadHost("http://127.0.0.1:" + server.getPort());
    }

    /** Every upload from now on fails with HTTP 500. */
    public void fail() {
        failing = true;
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
