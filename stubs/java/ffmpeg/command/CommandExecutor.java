// Stand-in for the ffmpeg command library: runs an ffmpeg command with the ffmpeg program found on the path.
package ffmpeg.command;

import java.io.IOException;
import java.io.InputStream;

public final class CommandExecutor {

    private CommandExecutor() {
    }

    /** The command's exit code: 0 on success, -1 when ffmpeg cannot be started. */
    public static int execute(String[] command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (InputStream out = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                while (out.read(buffer) != -1) {
                    // The output is read only so that the process never blocks on a full pipe.
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
