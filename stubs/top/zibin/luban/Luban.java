/*
 * Stand-in for the Luban image compressor: with(context).load(file).setTargetDir(dir)
 * .setCompressListener(l).launch() decodes the image off the main thread with BitmapFactory,
 * sampled down (inSampleSize, a power of two) until its long side is at most 1280 px, and writes
 * it as a JPEG into the target dir (the context's cache dir when none is given). The
 * listener gets onStart, then onSuccess(new file) or onError, on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Snapshots the file, listener and target folder when launch is called, so builder calls made
 * afterwards do not affect a run already started; compression runs on its own daemon thread, any
 * IOException or RuntimeException goes to onError, and output names join the clock with a shared
 * counter so parallel runs never pick the same file name.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static final AtomicInteger sequence = new AtomicInteger();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File source = file;
            final OnCompressListener l = listener;
            final File dir = targetDir == null ? context.getCacheDir() : new File(targetDir);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onStart();
                    }
                }
            });
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    File result = null;
                    Throwable error = null;
                    try {
                        result = compress(source, dir);
                    } catch (IOException | RuntimeException e) {
                        error = e;
                    }
                    final File done = result;
                    final Throwable failed = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (l == null) {
                                return;
                            }
                            if (failed != null) {
                                l.onError(failed);
                            } else {
                                l.onSuccess(done);
                            }
                        }
                    });
                }
            }, "luban");
            worker.setDaemon(true);
            worker.start();
        }
    }

    static File compress(File source, File dir) throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException(String.valueOf(source));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // Photos compress side by side: another worker may make the folder between the two checks.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + sequence.incrementAndGet() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot write " + target);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
