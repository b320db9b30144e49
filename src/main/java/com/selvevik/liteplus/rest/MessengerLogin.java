/*
 * Declares account endpoints as a Retrofit interface: register, email login, Facebook and Google
 * token login, and password reset, each posted as a form-encoded body. Methods taking a Callback
 * return at once and deliver a UserInfo on success. resetPassword has no callback and returns the
 * raw Response, so Retrofit runs it on the calling thread.
 */
package com.selvevik.liteplus.rest;

import com.selvevik.liteplus.rest.JSON.UserInfo;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MessengerLogin {

	@FormUrlEncoded
	@POST("/v1/users/register")
	public void register(
			@Field("displayname") String name, @Field("email") String email,
			@Field("password") String password,
			@Field("appversion") int appversion, @Field("gcmRegistrationId") String gcmRegistrationId,
			Callback<UserInfo> callback);

	@FormUrlEncoded
	@POST("/v1/users/login")
	public void normalLogin(
			@Field("email") String email, @Field("password") String password,
			@Field("appversion") int appversion, @Field("gcmRegistrationId") String gcmRegistrationId, Callback<UserInfo> callback);

	/**
	 * This call blocks, so it must not run on the Android main thread, where network I/O is
	 * forbidden.
	 */
	@FormUrlEncoded
	@POST("/v1/users/resetPassword")
	public Response resetPassword(@Field("email") String email,
			@Field("appversion") int appversion);

	@FormUrlEncoded
	@POST("/v1/users/loginfb")
	public void loginFacebook(@Field("authtoken") String authtoken,
			@Field("appversion") int appversion, @Field("gcmRegistrationId") String gcmRegistrationId, Callback<UserInfo> callback);

	@FormUrlEncoded
	@POST("/v1/users/logingoogle")
	public void loginGoogle(@Field("authtoken") String authtoken,
			@Field("appversion") int appversion, @Field("gcmRegistrationId") String gcmRegistrationId, Callback<UserInfo> callback);

}
