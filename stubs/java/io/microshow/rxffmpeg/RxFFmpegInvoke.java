// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): runs each command with the system's ffmpeg program and reports its progress, parsed from ffmpeg's output, on the main thread.
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+:\\d+:\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+:\\d+:\\d+\\.\\d+)");
    private Process process;

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    /** The command is an ffmpeg command line split into words, starting with "ffmpeg". */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops the running command; its subscriber gets onCancel. */
    public synchronized void exit() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        // This stub starts a separate ffmpeg process found on the system path, where the library
        // runs its bundled ffmpeg in-process through native code. With no ffmpeg program on the
        // device, start throws, and the subscriber gets onError.
        Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
        synchronized (this) {
            process = started;
        }
        emitter.setCancellable(started::destroy);
        started.getOutputStream().close();
        // The output lasts as long as "-t" says, or else as long as the input ffmpeg reports.
        long duration = -1;
        for (int i = 0; i + 1 < command.length; i++) {
            if (command[i].equals("-t")) {
                duration = millis(command[i + 1]);
            }
        }
        Reader reader = new InputStreamReader(started.getInputStream());
        StringBuilder line = new StringBuilder();
        String lastLine = "";
        int c;
        // ffmpeg ends its progress lines with '\r'.
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) {
                continue;
            }
            lastLine = line.toString();
            line.setLength(0);
            Matcher durationMatch = DURATION.matcher(lastLine);
            if (duration < 0 && durationMatch.find()) {
                duration = millis(durationMatch.group(1));
            }
            Matcher timeMatch = TIME.matcher(lastLine);
            if (duration > 0 && timeMatch.find()) {
                long time = millis(timeMatch.group(1));
                emitter.onNext(new RxFFmpegProgress((int) Math.min(100, time * 100 / duration), time));
            }
        }
        int exitCode = started.waitFor();
        boolean cancelled;
        synchronized (this) {
            cancelled = process != started;
            if (!cancelled) {
                process = null;
            }
        }
        if (cancelled) {
            emitter.onError(new CancellationException());
        } else if (exitCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new IOException(lastLine));
        }
    }

    /** "[hh:][mm:]ss[.xx]" to milliseconds. */
    private static long millis(String time) {
        double seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (long) (seconds * 1000);
    }
}
