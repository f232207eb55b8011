/*
 * Retrofit endpoint definitions for room login, call info, logout and chat; each method only
 * builds a Call, which the caller must execute or enqueue to send the request.
 */
package com.jaltalin.linkus.demo

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @POST("api/roomLogin")
    fun loginRoom(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * Query parameters are appended to the URL. The reply is parsed with the same LoginResponse
     * type as loginRoom.
     */
    @GET("api/getRoomCallInfo")
    fun getRoomCallInfo(
        @Query("room_no") roomNo: String,
        @Query("password") password: String,
        @Query("access_token") access_token: String
    ): Call<LoginResponse>

    @FormUrlEncoded
    @POST("api/roomLogout")
    fun roomLogout(@Field("room_id") roomId: String): Call<LogoutResponse>

    @POST("api/chat/send")
    fun sendChatMessage(@Body chatRequest: SendChatRequest): Call<SendChatResponse>

    /**
     * The guest_id argument is sent as user1 and receiver_id as user2, so argument order matters.
     */
    @GET("api/chat/history")
    fun getChatHistory(
        @Query("room_id") room_id: String,
        @Query("property_id") property_id: String,
        @Query("user1") guest_id: String,
        @Query("user2") receiver_id: String,
        @Query("access_token") access_token: String,
    ): Call<ChatHistoryResponse>


}
