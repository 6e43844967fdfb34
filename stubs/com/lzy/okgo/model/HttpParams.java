/* Stand-in for OkGo's parameter map (see com.lzy.okgo.OkGo): text values and file parts. */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        for (String key : params.urlParamsMap.keySet()) urlParamsMap.put(key, new ArrayList<>(params.urlParamsMap.get(key)));
        for (String key : params.fileParamsMap.keySet()) fileParamsMap.put(key, new ArrayList<>(params.fileParamsMap.get(key)));
    }

    public void put(String key, String value) {
        if (key == null) return;
        List<String> values = new ArrayList<>();
        // A null value is sent as an empty one here; OkGo drops the pair instead.
        values.add(value == null ? "" : value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, File file, String fileName, MediaType contentType) {
        if (key == null || file == null) return;
        List<FileWrapper> files = new ArrayList<>();
        files.add(new FileWrapper(file, fileName, contentType));
        fileParamsMap.put(key, files);
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName == null ? file.getName() : fileName;
            this.contentType = contentType;
        }
    }
}
