// Stand-in for Android's old internal com.android.internal.http.multipart.Part, which android-all
// no longer carries: one named part of a multipart/form-data body, handed on to httpmime.
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.content.ContentBody;

public abstract class Part {

    final String name;

    Part(String name) {
        this.name = name;
    }

    abstract ContentBody body();
}
