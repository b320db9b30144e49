/*
 * Uploads one image file as the multipart part "image", sends the given token unchanged as the
 * Authorization header, and returns the parsed reply through the callback.
 */
package com.selvevik.liteplus.rest;

import com.selvevik.liteplus.rest.JSON.PictureUploadReply;

import retrofit.Callback;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface UploadPicture {

    @Multipart
    @POST("/v1/files/images")
    public void uploadPicture(@Header("Authorization") String token, @Part("image") TypedFile image,
                              Callback<PictureUploadReply> cb);

}
