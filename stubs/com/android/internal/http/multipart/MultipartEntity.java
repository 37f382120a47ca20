// Stand-in for Android's old internal com.android.internal.http.multipart.MultipartEntity: an
// org.apache.http entity that sends the parts as multipart/form-data, through httpmime.
package com.android.internal.http.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity(Part[] parts) {
        for (Part part : parts) {
            addPart(part.name, part.body());
        }
    }
}
