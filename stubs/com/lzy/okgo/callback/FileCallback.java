/* Stand-in for OkGo's download callback (see com.lzy.okgo.OkGo): writes the body to a file and reports the progress. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // With no name given, the file is named after the last segment of the URL's encoded path,
        // still percent-encoded; OkGo itself first looks for a name in the Content-Disposition
        // header.
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        Progress progress = new Progress();
        progress.totalSize = body == null ? -1 : body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                if (progress.totalSize > 0) {
                    Progress snapshot = new Progress();
                    snapshot.totalSize = progress.totalSize;
                    snapshot.currentSize = progress.currentSize;
                    snapshot.fraction = progress.currentSize * 1f / progress.totalSize;
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(snapshot));
                }
            }
        }
        return file;
    }
}
