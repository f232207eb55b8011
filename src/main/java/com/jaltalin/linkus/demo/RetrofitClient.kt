package com.jaltalin.linkus.demo

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    // The system property hotel.api.url points the app at another backend, e.g. one on this machine.
    private val BASE_URL = System.getProperty("hotel.api.url") ?: "https://api.backend.example/"

    /**
     * Built on first access and then shared; responses are converted from JSON with Gson.
     */
    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            // Callbacks touch views, so they run on the main thread on every VM, not only on Dalvik.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }
}
