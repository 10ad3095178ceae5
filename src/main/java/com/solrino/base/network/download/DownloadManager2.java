/*
 * Each enqueue inserts a pending row and hands its id to one worker thread. The worker reads the
 * row back, checks the network, streams the file with OkHttp, and writes progress, the final
 * status and a completion broadcast to the row. It resumes from the file's current length through
 * a Range header. Pause, resume and remove change or delete the row and cancel the in-flight call
 * kept in running. Queries turn public statuses into table codes on the way in, and StatusCursor
 * turns them back on the way out.
 */
package com.solrino.base.network.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.download.DownloadContract.Downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files in the background, one at a time, and keeps each download as a row of
 * DownloadProvider. Queries answer the row's status as 1 pending, 2 running, 4 paused,
 * 8 successful or 16 failed; the table itself keeps the codes of DownloadContract. Each ended
 * download is broadcast with ACTION_DOWNLOAD_COMPLETE.
 */
public class DownloadManager2 {
    /**
     * Each public status is a distinct power of two. A status filter lists them one per array
     * entry.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static DownloadManager2 instance;

    private final Context context;
    private final ContentResolver resolver;
    /**
     * A single thread, so downloads run one after another in the order enqueue and resume schedule
     * them; a queued id waits for earlier ones to finish.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Calls in flight, keyed by row id, so that pause and remove can cancel them from another
     * thread. download removes its entry when the transfer ends.
     */
    private final Map<Long, Call> running = new ConcurrentHashMap<>();

    private DownloadManager2(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * The first call also registers the radio helper's receiver, which unpacks each finished
     * radio download.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, since the singleton lasts as long
            // as the process. If that context is null, the given context is kept.
            Context app = context.getApplicationContext();
            instance = new DownloadManager2(app == null ? context : app);
            // Runs once, only when the instance is first created.
            RadioDownloadHelper.getInstance().registerDownloadReceiver(instance.context);
        }
        return instance;
    }

    /**
     * The table holds only this app's downloads, so every query already sees all of them.
     */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
    }

    /**
     * Inserts the row with status 190, taken from toContentValues, and takes the id from the last
     * segment of the returned row Uri. It then queues the worker and returns the id before any
     * byte is fetched.
     */
    public long enqueue(DownloadRequestBuilder request) {
        Uri row = resolver.insert(Downloads.CONTENT_URI, request.toContentValues());
        long id = ContentUris.parseId(row);
        start(id);
        return id;
    }

    /**
     * Builds the selection from the Query. For example, types {1, 2} with finishedOnly gives
     * "extra_data_4 IN (?, ?) AND status = ?" with args ["1", "2", "200"].
     */
    public Cursor query(DownloadManager.Query query) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        int[] types = query.getFilterByType();
        // A null or empty type list adds no condition.
        if (types != null && types.length > 0) {
            where.append(Downloads.EXTRA_DATA_4).append(" IN (");
            for (int i = 0; i < types.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(String.valueOf(types[i]));
            }
            where.append(')');
        }
        if (query.isFinishedOnly()) {
            where.append(where.length() == 0 ? "" : " AND ").append(Downloads.STATUS).append(" = ?");
            args.add(String.valueOf(DownloadContract.STATUS_SUCCESS));
        }
        return select(where.toString(), args, query.getOrderBy());
    }

    /**
     * Builds an OR of the requested public statuses. For example, {4, 16} gives "(status IN (?, ?)
     * OR status >= ?)" with args ["193", "196", "400"]. A null or empty list reads every row.
     */
    public Cursor query(DownloadQuery.Builder query) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        int[] statuses = query.getFilterByStatus();
        if (statuses != null && statuses.length > 0) {
            where.append('(');
            for (int i = 0; i < statuses.length; i++) {
                where.append(i == 0 ? "" : " OR ").append(statusSelection(statuses[i], args));
            }
            where.append(')');
        }
        return select(where.toString(), args, query.getOrderBy());
    }

    /**
     * Only a row that is pending (190) or running (192) becomes 193; a finished or failed row
     * keeps its status. A row marked before the worker reaches it is skipped by download's pending
     * check. A call already running is cancelled, and download then writes nothing more.
     */
    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.STATUS, DownloadContract.STATUS_PAUSED);
        resolver.update(ContentUris.withAppendedId(Downloads.CONTENT_URI, id), values,
                Downloads.STATUS + " IN (?, ?)", new String[]{String.valueOf(DownloadContract.STATUS_PENDING),
                        String.valueOf(DownloadContract.STATUS_RUNNING)});
        cancelRunning(id);
    }

    /**
     * Starts a paused, waiting or failed download again from where its file ends.
     */
    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.STATUS, DownloadContract.STATUS_PENDING);
        // Matches codes of 193 and above except 200: paused, waiting for Wi-Fi, and every failure
        // code. Pending and running rows are left alone. For example, a row at 196 gives changed =
        // 1 and is scheduled again.
        int changed = resolver.update(ContentUris.withAppendedId(Downloads.CONTENT_URI, id), values,
                Downloads.STATUS + " >= ? AND " + Downloads.STATUS + " <> ?",
                new String[]{String.valueOf(DownloadContract.STATUS_PAUSED),
                        String.valueOf(DownloadContract.STATUS_SUCCESS)});
        // changed is 0 when the row is missing or not resumable, so nothing is queued twice.
        if (changed > 0) {
            start(id);
        }
    }

    /**
     * Stops the downloads and deletes their rows and files.
     */
    public int remove(long[] ids) {
        int count = 0;
        for (long id : ids) {
            // Cancelled before the file and row are removed. A queued worker that reaches this id
            // later finds no row and returns.
            cancelRunning(id);
            Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
            String path = readString(row, Downloads.DATA, null, null);
            // A row with a null or empty path deletes no file.
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
            count += resolver.delete(row, null, null);
        }
        return count;
    }

    public boolean hasDownloaded(String extraDataId) {
        String path = getCachePath(extraDataId);
        // True only when a successful row exists and its file is still on disk. If the file is
        // deleted elsewhere, this gives false even though the row stays.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The file of the finished download whose extra data id is given, or null.
     */
    public String getCachePath(String extraDataId) {
        // Takes the first matching row if several share the id, and gives null when none of them
        // has succeeded.
        return readString(Downloads.CONTENT_URI, Downloads.DATA,
                Downloads.EXTRA_DATA_ID + " = ? AND " + Downloads.STATUS + " = ?",
                new String[]{extraDataId, String.valueOf(DownloadContract.STATUS_SUCCESS)});
    }

    /**
     * The status a query answers for a status kept in the table.
     */
    public static int publicStatus(int status) {
        // For example, 196 answers 4. Any code not listed, such as 400 or a 404 written by
        // transfer, answers 16.
        switch (status) {
            case DownloadContract.STATUS_PENDING:
                return STATUS_PENDING;
            case DownloadContract.STATUS_RUNNING:
                return STATUS_RUNNING;
            case DownloadContract.STATUS_PAUSED:
            case DownloadContract.STATUS_WAITING_FOR_WIFI:
                return STATUS_PAUSED;
            case DownloadContract.STATUS_SUCCESS:
                return STATUS_SUCCESSFUL;
            default:
                return STATUS_FAILED;
        }
    }

    /**
     * Turns one public status into a condition and adds its table codes to args. For example, 4
     * adds 193 and 196 for "status IN (?, ?)". Any value other than 1, 2, 4 or 8 is treated as
     * failed and matches every code from 400 up.
     */
    private static String statusSelection(int publicStatus, List<String> args) {
        switch (publicStatus) {
            case STATUS_PENDING:
                args.add(String.valueOf(DownloadContract.STATUS_PENDING));
                return Downloads.STATUS + " = ?";
            case STATUS_RUNNING:
                args.add(String.valueOf(DownloadContract.STATUS_RUNNING));
                return Downloads.STATUS + " = ?";
            case STATUS_PAUSED:
                args.add(String.valueOf(DownloadContract.STATUS_PAUSED));
                args.add(String.valueOf(DownloadContract.STATUS_WAITING_FOR_WIFI));
                return Downloads.STATUS + " IN (?, ?)";
            case STATUS_SUCCESSFUL:
                args.add(String.valueOf(DownloadContract.STATUS_SUCCESS));
                return Downloads.STATUS + " = ?";
            default:
                args.add(String.valueOf(DownloadContract.STATUS_FAILED));
                return Downloads.STATUS + " >= ?";
        }
    }

    private Cursor select(String where, List<String> args, String orderBy) {
        Cursor cursor = resolver.query(Downloads.CONTENT_URI, Downloads.ALL_COLUMNS,
                where.length() == 0 ? null : where, args.toArray(new String[0]), orderBy);
        // The wrapper makes status reads come back as public values; a null cursor stays null.
        return cursor == null ? null : new StatusCursor(cursor);
    }

    /**
     * Reads one column of the first row and closes the cursor in every case. It gives null when
     * the query fails or finds no row.
     */
    private String readString(Uri uri, String column, String where, String[] args) {
        Cursor cursor = resolver.query(uri, new String[]{column}, where, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Only queues the id. The row is read again on the worker, so a pause or remove made before
     * then is seen.
     */
    private void start(final long id) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    private void cancelRunning(long id) {
        // remove makes a second cancel, or a cancel after the transfer has ended, do nothing.
        Call call = running.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    private void download(long id) {
        Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
        String url;
        String path;
        int allowedNetworks;
        Cursor cursor = resolver.query(row, new String[]{Downloads.URI, Downloads.DATA, Downloads.STATUS,
                Downloads.ALLOWED_NETWORK_TYPES}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // A row that is no longer pending (paused, removed or already handled) is skipped.
            // This is how a pause made before the worker reaches the id takes effect.
            if (!cursor.moveToFirst() || cursor.getInt(2) != DownloadContract.STATUS_PENDING) {
                return;
            }
            url = cursor.getString(0);
            path = cursor.getString(1);
            allowedNetworks = cursor.getInt(3);
        } finally {
            cursor.close();
        }
        // Network type 2 is Wi-Fi only; such a download waits, paused, until it is resumed.
        if (allowedNetworks == 2 && !onWifi()) {
            update(row, Downloads.STATUS, DownloadContract.STATUS_WAITING_FOR_WIFI);
            return;
        }
        update(row, Downloads.STATUS, DownloadContract.STATUS_RUNNING);
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes already on disk are kept. For example, a 1000-byte partial file asks for
        // "bytes=1000-". A missing or empty file requests the whole body with no Range header.
        long offset = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Call call = NetworkManager.getClient().newCall(request.build());
        // Stored before transfer runs the call, so pause and remove can cancel it while it blocks.
        running.put(id, call);
        int status;
        try {
            status = transfer(row, call, file, offset);
        } catch (IOException e) {
            // Any I/O failure records 400, including one caused by a cancel.
            status = DownloadContract.STATUS_FAILED;
        } finally {
            // Removed in finally, so the map never keeps a finished call.
            running.remove(id);
        }
        // A cancelled call means pause or remove took over. The row keeps what they wrote, or is
        // gone, and no status or broadcast is sent.
        if (call.isCanceled()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.STATUS, status);
        // On success, both sizes come from the file itself, so they are exact even when the server
        // sent no length.
        if (status == DownloadContract.STATUS_SUCCESS) {
            values.put(Downloads.LOCAL_URI, Uri.fromFile(file).toString());
            values.put(Downloads.TOTAL_SIZE, file.length());
            values.put(Downloads.BYTES_SO_FAR, file.length());
        }
        // Speed returns to 0 on every outcome, success or failure.
        values.put(Downloads.CURRENT_SPEED, 0);
        resolver.update(row, values, null, null);
        Intent done = new Intent(DownloadContract.ACTION_DOWNLOAD_COMPLETE);
        // setPackage limits delivery to this app's own receivers. The extra carries the row id for
        // them to look up.
        done.setPackage(context.getPackageName());
        done.putExtra(DownloadContract.EXTRA_DOWNLOAD_ID, id);
        context.sendBroadcast(done);
    }

    private int transfer(Uri row, Call call, File file, long offset) throws IOException {
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                // A non-2xx answer becomes its HTTP code when that is above 400, and 400
                // otherwise. For example, 404 stays 404 and 304 becomes 400; both count as failed.
                return Math.max(response.code(), DownloadContract.STATUS_FAILED);
            }
            // Only 206 means the server honoured the Range. A 200 carries the whole file, so it is
            // written from the start and the counter restarts at 0.
            boolean append = response.code() == 206;
            long done = append ? offset : 0;
            ResponseBody body = response.body();
            long length = body.contentLength();
            // The total is the bytes already kept plus the body length. For example, offset 1000
            // with a 206 of 500 bytes gives 1500. An unknown length (-1) is stored as -1.
            update(row, Downloads.TOTAL_SIZE, length < 0 ? -1 : done + length);
            InputStream in = body.byteStream();
            // With append false, the partial file is truncated first.
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    // Progress is written at most about twice a second, which keeps provider
                    // updates few. The gap is at least 500 ms, so the speed division never divides
                    // by zero.
                    if (now - lastTime >= 500) {
                        ContentValues values = new ContentValues();
                        values.put(Downloads.BYTES_SO_FAR, done);
                        // Bytes per second over the interval. For example, 8192 bytes in 512 ms
                        // gives 8192 × 1000 / 512 = 16000.
                        values.put(Downloads.CURRENT_SPEED, (done - lastDone) * 1000 / (now - lastTime));
                        resolver.update(row, values, null, null);
                        lastTime = now;
                        lastDone = done;
                    }
                }
            } finally {
                out.close();
            }
            // Reached as soon as the stream ends without an exception.
            return DownloadContract.STATUS_SUCCESS;
        } finally {
            response.close();
        }
    }

    /**
     * Writes one numeric column of the row, with no selection.
     */
    private void update(Uri row, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        resolver.update(row, values, null, null);
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network, or when the active
        // network is not connected Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Answers the status column as 1, 2, 4, 8 or 16; every other column as kept.
     */
    private static class StatusCursor extends CursorWrapper {
        /**
         * The status index in the wrapped cursor, or -1 when the projection lacks status; no real
         * column has index -1, so then nothing is translated.
         */
        private final int statusColumn;

        StatusCursor(Cursor cursor) {
            super(cursor);
            statusColumn = cursor.getColumnIndex(Downloads.STATUS);
        }

        @Override
        public int getInt(int columnIndex) {
            // For example, a stored 196 reads as 4, and a stored 404 reads as 16.
            return columnIndex == statusColumn ? publicStatus(super.getInt(columnIndex)) : super.getInt(columnIndex);
        }

        @Override
        public long getLong(int columnIndex) {
            // getLong and getString both go through getInt, so every read of the status column
            // gives the same translated value.
            return columnIndex == statusColumn ? getInt(columnIndex) : super.getLong(columnIndex);
        }

        @Override
        public String getString(int columnIndex) {
            return columnIndex == statusColumn ? String.valueOf(getInt(columnIndex)) : super.getString(columnIndex);
        }
    }

    /**
     * What to download and where, with the app's own fields (extra data) kept on the row.
     */
    public static class DownloadRequestBuilder {
        private final Uri uri;
        private Uri destination;
        private CharSequence title;
        private String mimeType;
        private String referer;
        private String mediaScanFlag;
        /**
         * Written to extra_data_4, the column that Query.setFilterByType matches.
         */
        private String bizType = "0";
        private String extraDataId;
        private String extraDataJson;
        /**
         * With 3, the worker runs on any network; only 2 makes it wait for Wi-Fi.
         */
        private int allowedNetworkTypes = 3;
        private int visibility;
        /**
         * -1 means the size is unknown.
         */
        private long length = -1;

        public DownloadRequestBuilder(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequestBuilder setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }

        public DownloadRequestBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequestBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequestBuilder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public DownloadRequestBuilder setMediaScanFlag(String mediaScanFlag) {
            this.mediaScanFlag = mediaScanFlag;
            return this;
        }

        /** The kind of content: "0" a live room (the default), "1" and "2" radio sets. */
        public DownloadRequestBuilder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public DownloadRequestBuilder setExtraDataId(String extraDataId) {
            this.extraDataId = extraDataId;
            return this;
        }

        public DownloadRequestBuilder setExtraDataJson(String extraDataJson) {
            this.extraDataJson = extraDataJson;
            return this;
        }

        /** 1 mobile, 2 Wi-Fi only, 3 both. */
        public DownloadRequestBuilder setAllowedNetworkTypes(int allowedNetworkTypes) {
            this.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        public DownloadRequestBuilder setNotificationVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        /** The expected size in bytes, as the server writes it; shown until the download tells the real one. */
        public DownloadRequestBuilder setLength(String length) {
            // A null or non-numeric value gives -1. For example, "12ab" gives -1 and "2048" gives
            // 2048.
            try {
                this.length = Long.parseLong(length);
            } catch (NumberFormatException e) {
                this.length = -1;
            }
            return this;
        }

        /**
         * The destination's path goes to both _data and hint. The worker opens a File from _data,
         * so a destination is needed. The status always starts at 190, which download requires
         * before it will fetch.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            String path = destination == null ? null : destination.getPath();
            values.put(Downloads.URI, uri.toString());
            values.put(Downloads.DATA, path);
            values.put(Downloads.HINT, path);
            values.put(Downloads.TITLE, title == null ? null : title.toString());
            values.put(Downloads.MIME_TYPE, mimeType);
            values.put(Downloads.REFERER, referer);
            values.put(Downloads.MEDIA_SCAN, mediaScanFlag);
            values.put(Downloads.EXTRA_DATA_4, bizType);
            values.put(Downloads.EXTRA_DATA_ID, extraDataId);
            values.put(Downloads.EXTRA_DATA_JSON, extraDataJson);
            values.put(Downloads.ALLOWED_NETWORK_TYPES, allowedNetworkTypes);
            values.put(Downloads.VISIBILITY, visibility);
            // This expected size stays until transfer writes the server's length, or success
            // writes the file's own length.
            values.put(Downloads.TOTAL_SIZE, length);
            values.put(Downloads.STATUS, DownloadContract.STATUS_PENDING);
            return values;
        }
    }
}
