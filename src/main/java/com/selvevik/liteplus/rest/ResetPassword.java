/*
 * Posts an email and app version as a form to the reset-password path MessengerLogin also uses,
 * replying asynchronously through the callback.
 */
package com.selvevik.liteplus.rest;

import com.selvevik.liteplus.main.login.ResetPasswordCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ResetPassword {

	@FormUrlEncoded
	@POST("/v1/users/resetPassword")
	public void sendNewPassword(@Field("email") String email,
			@Field("appversion") int appversion, Callback<ResetPasswordCallback> callback);

}
