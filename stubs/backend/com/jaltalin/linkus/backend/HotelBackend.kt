/*
 * Stand-in for the hotel backend behind RetrofitClient, which can't be reached from here: a small
 * HTTP server on 127.0.0.1 that answers the app's four calls from its own room data (rooms.json
 * beside it). Tests and the start command point the app at it. See README, "Stand-ins".
 */
package com.jaltalin.linkus.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

class HotelBackend(private val dataFile: File = File("stubs/backend/rooms.json")) {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var rooms: List<JsonObject>
    private val tokens = HashMap<String, JsonObject>()

    /** The device token of each room's last login. */
    val deviceTokens = HashMap<String, String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        reset()
        server.createContext("/api/roomLogin") { reply(it) { roomLogin(body(it)) } }
        server.createContext("/api/getRoomCallInfo") { reply(it) { roomCallInfo(query(it)) } }
        server.createContext("/api/chat/send") { reply(it) { sendChat(body(it)) } }
        server.createContext("/api/chat/history") { reply(it) { chatHistory(query(it)) } }
        server.start()
    }

    /** Back to the data file's rooms, with no one logged in. */
    @Synchronized
    fun reset() {
        rooms = gson.fromJson(dataFile.readText(), JsonObject::class.java)["rooms"].asJsonArray.map { it.asJsonObject }
        tokens.clear()
        deviceTokens.clear()
    }

    /** The room's data as login returns it; a test may change it. */
    @Synchronized
    fun room(roomNo: String): JsonObject = roomEntry(roomNo)["data"].asJsonObject

    /** Forgets every access token, as a logout on the server side would. */
    @Synchronized
    fun forgetTokens() = tokens.clear()

    /** Stores a chat message, as the front desk ("admin") or the guest sends it. */
    @Synchronized
    fun addChat(roomNo: String, senderType: String, message: String) {
        roomEntry(roomNo)["chats"].asJsonArray.add(JsonObject().apply {
            addProperty("sender_type", senderType)
            addProperty("message", message)
            addProperty("created_at", TIME.format(Instant.now()))
        })
    }

    private fun roomEntry(roomNo: String) = rooms.first { it["data"].asJsonObject["room_no"].asString == roomNo }

    private fun roomLogin(request: JsonObject): JsonObject {
        val roomNo = request["room_no"]?.asString
        val entry = rooms.firstOrNull {
            it["data"].asJsonObject["room_no"].asString == roomNo && it["password"].asString == request["password"]?.asString
        } ?: return status("false", "Invalid room number or password")
        val token = UUID.randomUUID().toString()
        tokens[token] = entry
        deviceTokens[roomNo!!] = request["device_token"]?.asString ?: ""
        return withData(status("true", "Login successful"), entry, token)
    }

    private fun roomCallInfo(query: Map<String, String>): JsonObject {
        val entry = tokens[query["access_token"]] ?: return status("false", "Logged Out")
        return withData(status("true", ""), entry, query["access_token"]!!)
    }

    private fun sendChat(request: JsonObject): JsonObject {
        val entry = tokens[request["access_token"]?.asString]
        val message = request["message"]?.asString
        if (entry == null || message.isNullOrBlank()) {
            return JsonObject().apply { addProperty("success", false); addProperty("msg", if (entry == null) "Logged Out" else "Empty message") }
        }
        addChat(entry["data"].asJsonObject["room_no"].asString, request["sender_type"]?.asString ?: "guest", message)
        return JsonObject().apply { addProperty("success", true) }
    }

    private fun chatHistory(query: Map<String, String>): JsonObject {
        val entry = tokens[query["access_token"]]
            ?: return status("false", "Logged Out").apply { add("chats", JsonArray()) }
        return status("true", "").apply { add("chats", entry["chats"].asJsonArray.deepCopy()) }
    }

    private fun status(status: String, msg: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("msg", msg)
    }

    private fun withData(response: JsonObject, entry: JsonObject, token: String) = response.apply {
        add("data", entry["data"].asJsonObject.deepCopy().apply { addProperty("access_token", token) })
    }

    private fun body(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.readBytes().decodeToString(), JsonObject::class.java)

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun reply(exchange: HttpExchange, answer: () -> JsonObject) {
        val bytes = synchronized(this) { gson.toJson(answer()) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** created_at as the backend writes it, to the second, in UTC. */
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000000Z'").withZone(ZoneOffset.UTC)
    }
}
