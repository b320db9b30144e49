package com.selvevik.liteplus.rest;

import retrofit.RestAdapter;

/**
 * Builds Retrofit services for the server's REST API.
 */
public class ServiceGenerator {

    /**
     * @param serviceClass the Retrofit interface
     * @param baseUrl the server's origin (scheme, host and port); the interfaces' paths start
     *                with /v1
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Each call builds a new adapter, so nothing is shared or cached between services.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .build();

        return restAdapter.create(serviceClass);
    }
}
