// Stand-in for Android's old internal com.android.internal.http.multipart.FilePart: a file sent as
// one part of a multipart/form-data body, through httpmime's FileBody.
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class FilePart extends Part {

    private final File file;

    public FilePart(String name, File file) throws FileNotFoundException {
        super(name);
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("No such file: " + file);
        }
        this.file = file;
    }

    @Override
    ContentBody body() {
        return new FileBody(file);
    }
}
