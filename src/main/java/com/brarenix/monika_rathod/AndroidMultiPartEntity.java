/*
 * Builds a browser-compatible multipart body and, while it is written out, passes a running byte
 * count to a ProgressListener. writeTo wraps the target stream in a counting filter, so the count
 * covers every byte the parent entity emits, including boundaries and headers.
 */
package com.brarenix.monika_rathod;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart/form-data entity that reports how many bytes have been written as it is sent.
 */
public class AndroidMultiPartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // Starts at zero on each writeTo call. The listener runs on whichever thread does the
            // writing.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The block goes straight to the wrapped stream rather than through
                // FilterOutputStream's byte-by-byte default, and is counted by its length.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
