// Stand-in for LiteHttp's FileRequest: downloads the answer body into a file, reporting progress
// through onLoading; a download that fails or is cancelled leaves no file behind.
package com.litesuits.http.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class FileRequest extends AbstractRequest<File> {
    private final File saveFile;

    public FileRequest(String uri, String savePath) {
        super(uri);
        this.saveFile = new File(savePath);
    }

    @Override
    protected File readBody(InputStream in, long total) throws IOException {
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(saveFile);
        try {
            byte[] buffer = new byte[8192];
            long len = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    throw new InterruptedIOException("cancelled");
                }
                out.write(buffer, 0, n);
                len += n;
                notifyLoading(total, len);
            }
        } finally {
            out.close();
        }
        return saveFile;
    }

    @Override
    protected void onAbort() {
        saveFile.delete();
    }
}
