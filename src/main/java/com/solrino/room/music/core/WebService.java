/*
 * A started Service that runs one background thread serving HTTP on port 1233, handling one
 * connection at a time. Each request has its request line and headers read byte by byte. For a
 * multipart POST with a boundary and a length, the body is read and the first file part is
 * extracted. If that file is an .mp3, it is written to the background music directory and its path
 * is broadcast. Every request gets the upload page back, with a status message for a POST, and the
 * socket is closed. onDestroy closes the server socket, which ends the accept loop.
 */
package com.solrino.room.music.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * WiFi 传歌：在局域网 1233 端口上给出一个上传页面，收到的 mp3 存进背景音乐目录，
 * 再用广播 action.com.uxinlive.file.add 告诉界面
 */
public class WebService extends Service {

    public static final int PORT = 1233;
    public static final String ACTION_FILE_ADD = "action.com.uxinlive.file.add";
    private static final String TAG = "WebService";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A status message is inserted before </body> for each reply.
     */
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>WiFi</title></head><body>"
            + "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/\">"
            + "<input type=\"file\" name=\"file\" accept=\".mp3\"/> <input type=\"submit\" value=\"Upload\"/>"
            + "</form></body></html>";

    private ServerSocket serverSocket;
    private Thread serverThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one server thread per service instance; repeated starts reuse it.
        if (serverThread == null) {
            serverThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve();
                }
            }, TAG);
            serverThread.start();
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (serverSocket != null) {
                // Closing the socket makes the blocked accept throw, which ends serve on its own
                // thread.
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        // Lets a later start create a new server thread.
        serverThread = null;
    }

    private void serve() {
        try {
            // If the port cannot be bound, the exception is logged and the thread ends.
            serverSocket = new ServerSocket(PORT);
            while (!serverSocket.isClosed()) {
                Socket socket = serverSocket.accept();
                try {
                    // A failed request is logged and the loop goes on to the next connection.
                    handle(socket);
                } catch (IOException e) {
                    Logger.debug(TAG, "request failed: " + e.getMessage());
                } finally {
                    // Closed in every case, matching the Connection: close header.
                    socket.close();
                }
            }
        } catch (IOException e) {
            Logger.debug(TAG, "server stopped: " + e.getMessage());
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        // Null means the client closed the connection before sending anything.
        String requestLine = readLine(in);
        if (requestLine == null) {
            return;
        }
        int contentLength = 0;
        String boundary = null;
        String line;
        // Headers end at the first empty line; readLine has already removed the CR.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:")) {
                try {
                    // "content-length:" is 15 characters, so "Content-Length: 1234" leaves "
                    // 1234", which trims to 1234.
                    contentLength = Integer.parseInt(line.substring(15).trim());
                } catch (NumberFormatException e) {
                    throw new IOException("bad content-length");
                }
            } else if (lower.startsWith("content-type:") && lower.contains("boundary=")) {
                // Taken from the original line to keep its case: everything after "boundary=" to
                // the end of the line, so "multipart/form-data; boundary=--xyz" gives "--xyz".
                boundary = line.substring(lower.indexOf("boundary=") + 9).trim();
            }
        }
        String message = "";
        // Any other request, including a GET, only receives the page.
        if (requestLine.startsWith("POST") && boundary != null && contentLength > 0) {
            byte[] body = readFully(in, contentLength);
            String saved = saveUpload(body, boundary);
            message = saved == null ? "<p>Only .mp3 files</p>" : "<p>OK: " + new File(saved).getName() + "</p>";
            if (saved != null) {
                Intent intent = new Intent(ACTION_FILE_ADD);
                // The saved path goes in an extra whose key is the action string itself.
                intent.putExtra(ACTION_FILE_ADD, saved);
                sendBroadcast(intent);
            }
        }
        // Content-Length is the byte length of the UTF-8 page, not its character count.
        byte[] page = PAGE.replace("</body>", message + "</body>").getBytes(UTF8);
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + page.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF8));
        out.write(page);
        out.flush();
    }

    /**
     * 取出 multipart 里的第一个文件，存到背景音乐目录，返回保存的路径；不是 mp3 时返回 null
     */
    private String saveUpload(byte[] body, String boundary) throws IOException {
        // ISO-8859-1 maps every byte to one char, so indexes in text equal byte offsets in body;
        // the write below depends on this.
        String text = new String(body, "ISO-8859-1");
        int nameAt = text.indexOf("filename=\"");
        if (nameAt < 0) {
            return null;
        }
        // 10 is the length of filename=".
        int nameEnd = text.indexOf('"', nameAt + 10);
        if (nameEnd < 0) {
            return null;
        }
        String fileName = text.substring(nameAt + 10, nameEnd);
        // The name's bytes are decoded again as UTF-8 so non-ASCII names come out right, and only
        // the last path segment is kept.
        fileName = new File(new String(fileName.getBytes("ISO-8859-1"), UTF8)).getName();
        // Only the name's extension is checked, without regard to case; the content is not
        // inspected.
        if (!fileName.toLowerCase().endsWith(".mp3")) {
            return null;
        }
        // The file data starts after the blank line that ends the part's headers. If it is
        // missing, indexOf gives -1, plus 4 is 3, and start < 4 catches it.
        int start = text.indexOf("\r\n\r\n", nameAt) + 4;
        // The data ends before the CRLF that comes before the next boundary line.
        int end = text.indexOf("\r\n--" + boundary, start);
        if (start < 4 || end < start) {
            return null;
        }
        File dir = new File(PathConfig.getBgMusicDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(body, start, end - start);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read = 0;
        while (read < length) {
            // Never asks for more than is left; for example, a length of 10000 reads 8192 and then
            // 1808.
            int n = in.read(chunk, 0, Math.min(chunk.length, length - read));
            // If the stream ends early, the shorter body is returned as it is.
            if (n < 0) {
                break;
            }
            data.write(chunk, 0, n);
            read += n;
        }
        return data.toByteArray();
    }

    /**
     * Reads one byte at a time so no body bytes are taken from the stream while headers are read.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buffer.write(c);
            }
        }
        // Null only when the stream ended before any byte; an empty line returns "".
        if (c == -1 && buffer.size() == 0) {
            return null;
        }
        return new String(buffer.toByteArray(), UTF8);
    }
}
