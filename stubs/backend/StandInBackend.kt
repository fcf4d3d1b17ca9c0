// STAND-IN: the backend (Supabase-style Auth, PostgREST and Realtime) and the remote generation API,
// which can't be had here, as one small program on localhost, in memory. It does the work from its
// input; the renderer is a plain stand-in that answers a solid-colour PNG chosen from the prompt.
// Start it on its own with the README's command, or from a test with StandInBackend.start().
package backend

import com.pelmefen.app.data.remote.BackendSettings
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StandInBackend(val port: Int, private val completeAfterMs: Long = 1500) {
    private data class User(val id: String, val email: String, val password: String)
    private class Subscription(val session: DefaultWebSocketServerSession, val topic: String, val id: Long, val entry: JsonObject)

    private val users = listOf(User(MAYA, "maya@pelmefen.test", PASSWORD), User(NOAH, "noah@pelmefen.test", PASSWORD))
    private val tokens = HashMap<String, User>()
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var lastStamp = Instant.EPOCH
    private var nextId = 0L
    private lateinit var server: EmbeddedServer<*, *>

    init { reset() }

    /** Back to the seeded data: maya with 5 credits and two finished generations, noah with none. */
    @Synchronized
    fun reset() {
        tables["profiles"] = mutableListOf(
            row("id" to MAYA, "email" to "maya@pelmefen.test", "credits" to 5, "tier" to "pro"),
            row("id" to NOAH, "email" to "noah@pelmefen.test", "credits" to 0, "tier" to "free"),
        )
        tables["generations"] = mutableListOf()
        insertGeneration(MAYA, "a lighthouse in the fog", "image", "completed")
        insertGeneration(NOAH, "a red bicycle", "image", "completed")
        insertGeneration(MAYA, "a cat in space", "image", "completed")
    }

    fun start(): StandInBackend {
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                post("/auth/v1/token") { signIn(call) }
                get("/auth/v1/user") {
                    val user = userOf(call) ?: return@get call.respondJson("""{"msg":"not signed in"}""", HttpStatusCode.Unauthorized)
                    call.respondJson(userJson(user).toString())
                }
                post("/auth/v1/logout") {
                    // Only the bearer access token is removed; the refresh token from the same
                    // sign-in still works, whereas Supabase logout revokes the session's refresh
                    // tokens.
                    synchronized(this@StandInBackend) { tokens.remove(bearer(call)) }
                    call.respond(HttpStatusCode.NoContent)
                }
                get("/rest/v1/{table}") { select(call) }
                patch("/rest/v1/{table}") { update(call) }
                delete("/rest/v1/{table}") { deleteRows(call) }
                post("/api/generate") { generate(call) }
                get("/api/generations/{id}") {
                    val found = rows("generations").firstOrNull { it.str("id") == call.parameters["id"] }
                        ?: return@get call.respondJson("""{"message":"no such generation"}""", HttpStatusCode.NotFound)
                    call.respondJson(found.toString())
                }
                get("/media/{name}") { call.respondBytes(png(call.parameters["name"]!!.removeSuffix(".png")), ContentType.Image.PNG) }
                webSocket("/realtime/v1/websocket") { realtime(this) }
            }
        }.start(wait = false)
        return this
    }

    fun stop() {
        server.stop(0, 0)
    }

    // ---- Auth
    private suspend fun signIn(call: ApplicationCall) {
        val body = Json.parseToJsonElement(call.receiveText()).jsonObject
        val user = synchronized(this) {
            when (call.request.queryParameters["grant_type"]) {
                "password" -> users.firstOrNull { it.email == body.str("email") && it.password == body.str("password") }
                else -> tokens[body.str("refresh_token")]
            }
        } ?: return call.respondJson("""{"error_code":"invalid_credentials","msg":"Invalid login credentials"}""", HttpStatusCode.BadRequest)
        val access = jwt(user)
        val refresh = "rt-" + java.util.UUID.randomUUID()
        synchronized(this) { tokens[access] = user; tokens[refresh] = user }
        call.respondJson(buildJsonObject {
            put("access_token", access); put("refresh_token", refresh)
            // The one-week expires_in differs from Supabase's default of one hour, and from the
            // exp claim put in the token.
            put("expires_in", 7 * 24 * 3600); put("token_type", "bearer"); put("user", userJson(user))
        }.toString())
    }

    private fun jwt(user: User): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val payload = """{"sub":"${user.id}","email":"${user.email}","aud":"authenticated","role":"authenticated","exp":${Instant.now().epochSecond + 3650L * 24 * 3600},"n":"${java.util.UUID.randomUUID()}"}"""
        // The third part is fixed text, not the HS256 signature the header names, so the token
        // would fail any check against a Supabase signing secret.
        return enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + enc.encodeToString(payload.toByteArray()) + ".stand-in"
    }

    private fun userJson(user: User) = buildJsonObject { put("id", user.id); put("aud", "authenticated"); put("email", user.email) }

    private fun bearer(call: ApplicationCall) = call.request.headers["Authorization"]?.removePrefix("Bearer ")

    private fun userOf(call: ApplicationCall) = synchronized(this) { tokens[bearer(call)] }

    // ---- PostgREST: eq filters, order, limit; update and delete by filter
    private fun matches(row: JsonObject, filters: Map<String, String>) = filters.all { (column, value) -> row.str(column) == value }

    /**
     * Only eq. filters are kept. Any other PostgREST operator is dropped and so does not narrow
     * the rows, and the select column list is ignored, so every column comes back.
     */
    private fun filtersOf(call: ApplicationCall) = call.request.queryParameters.entries()
        .filter { it.key !in setOf("select", "order", "limit", "offset") && it.value.first().startsWith("eq.") }
        .associate { it.key to it.value.first().removePrefix("eq.") }

    private suspend fun select(call: ApplicationCall) {
        val params = call.request.queryParameters
        var found = rows(call.parameters["table"]!!).filter { matches(it, filtersOf(call)) }
        params["order"]?.split(".")?.let { order ->
            found = found.sortedBy { it.str(order[0]) ?: "" }
            if (order.getOrNull(1) == "desc") found = found.reversed()
        }
        // offset is removed from the filters but never applied, unlike in PostgREST.
        params["limit"]?.let { found = found.take(it.toInt()) }
        call.respondJson(JsonArray(found).toString())
    }

    private suspend fun update(call: ApplicationCall) {
        val changes = Json.parseToJsonElement(call.receiveText()).jsonObject
        val table = call.parameters["table"]!!
        val filters = filtersOf(call)
        rows(table).filter { matches(it, filters) }.forEach { change(table, it.str("id")!!, changes) }
        // The answer is always 204 with no body, whatever Prefer header is sent; PostgREST returns
        // the changed rows when asked with return=representation.
        call.respond(HttpStatusCode.NoContent)
    }

    private suspend fun deleteRows(call: ApplicationCall) {
        val filters = filtersOf(call)
        synchronized(this) { tables[call.parameters["table"]!!]?.removeAll { matches(it, filters) } }
        call.respond(HttpStatusCode.NoContent)
    }

    private fun rows(table: String): List<JsonObject> = synchronized(this) { tables[table]?.toList() ?: emptyList() }

    /** Sets [changes] on the row with this id and pushes the update to Realtime subscribers. */
    private fun change(table: String, id: String, changes: Map<String, JsonElement>) {
        val (old, new) = synchronized(this) {
            val list = tables.getValue(table)
            val index = list.indexOfFirst { it.str("id") == id }
            if (index < 0) return // gone since (a reset)
            val old = list[index]
            list[index] = JsonObject(old + changes)
            old to list[index]
        }
        scope.launch { push(table, old, new) }
    }

    // ---- the generation API
    private suspend fun generate(call: ApplicationCall) {
        val body = Json.parseToJsonElement(call.receiveText()).jsonObject
        val userId = body.str("user_id")
        val profile = rows("profiles").firstOrNull { it.str("id") == userId }
            ?: return call.respondJson("""{"message":"unknown user"}""", HttpStatusCode.NotFound)
        val credits = profile["credits"]!!.jsonPrimitive.content.toInt()
        if (credits <= 0) return call.respondJson("""{"message":"Out of credits"}""", HttpStatusCode.PaymentRequired)
        change("profiles", userId!!, mapOf("credits" to JsonPrimitive(credits - 1)))
        val prompt = body.str("prompt") ?: ""
        val id = insertGeneration(userId, prompt, body.str("type") ?: "image", "pending")
        scope.launch {
            delay(completeAfterMs)
            change("generations", id, if (prompt.isBlank()) mapOf("status" to JsonPrimitive("failed")) else finished(prompt))
        }
        call.respondJson("""{"generation_id":"$id"}""")
    }

    private fun finished(prompt: String): Map<String, JsonElement> {
        val url = JsonPrimitive("http://localhost:$port/media/${colourOf(prompt)}.png")
        val suggestions = listOf("$prompt at golden hour", "$prompt in watercolor", "$prompt, close-up")
        return mapOf("status" to JsonPrimitive("completed"), "output_url" to url, "thumbnail_url" to url,
            "suggestions" to JsonArray(suggestions.map(::JsonPrimitive)))
    }

    @Synchronized
    private fun insertGeneration(userId: String, prompt: String, type: String, status: String): String {
        val id = "gen-${++nextId}"
        lastStamp = maxOf(Instant.now(), lastStamp.plusMillis(1))
        // Inserts, like deleteRows, push nothing to Realtime subscribers; only change does, and
        // only as UPDATE, while Supabase Realtime also sends INSERT and DELETE events.
        tables.getValue("generations") += JsonObject(row("id" to id, "user_id" to userId, "prompt" to prompt, "type" to type,
            "status" to "pending", "credits_used" to 1, "created_at" to STAMP.format(lastStamp), "is_favorite" to false,
            "output_url" to null, "thumbnail_url" to null) + if (status == "completed") finished(prompt) else emptyMap())
        return id
    }

    // ---- the renderer stand-in: one solid colour per prompt
    private fun colourOf(prompt: String) = "%06x".format(java.awt.Color.HSBtoRGB((prompt.hashCode() and 0xffff) / 65535f, 0.6f, 0.9f) and 0xffffff)

    private fun png(hex: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = hex.toIntOrNull(16) ?: 0x808080
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // ---- Realtime: the Phoenix protocol of supabase-kt (join with postgres_changes, heartbeat, leave)
    private suspend fun realtime(session: DefaultWebSocketServerSession) {
        try {
            for (frame in session.incoming) {
                if (frame !is Frame.Text) continue
                val message = Json.parseToJsonElement(frame.readText()).jsonObject
                val topic = message.str("topic")!!
                val ref = message["ref"] ?: JsonNull
                var response = JsonObject(emptyMap())
                when (message.str("event")) {
                    "phx_join" -> {
                        val wanted = message["payload"]?.jsonObject?.get("config")?.jsonObject?.get("postgres_changes")?.jsonArray ?: JsonArray(emptyList())
                        val entries = wanted.map { entry ->
                            val sub = Subscription(session, topic, synchronized(this) { 1000 + ++nextId }, entry.jsonObject)
                            subscriptions += sub
                            JsonObject(entry.jsonObject + ("id" to JsonPrimitive(sub.id)))
                        }
                        response = buildJsonObject { put("postgres_changes", JsonArray(entries)) }
                    }
                    "phx_leave" -> subscriptions.removeAll { it.session == session && it.topic == topic }
                }
                session.send(Frame.Text(envelope(topic, "phx_reply", buildJsonObject { put("status", "ok"); put("response", response) }, ref)))
            }
        } finally {
            subscriptions.removeAll { it.session == session }
        }
    }

    private suspend fun push(table: String, old: JsonObject, new: JsonObject) {
        for (sub in subscriptions) {
            val entry = sub.entry
            if (entry.str("table") != table || entry.str("event") !in setOf("UPDATE", "*")) continue
            // Only a filter of the form column=eq.value is matched; Realtime also accepts other
            // operators there.
            val filter = entry.str("filter")?.split("=eq.", limit = 2)
            if (filter != null && new.str(filter[0]) != filter[1]) continue
            val payload = buildJsonObject {
                put("ids", JsonArray(listOf(JsonPrimitive(sub.id))))
                put("data", buildJsonObject {
                    put("type", "UPDATE"); put("schema", "public"); put("table", table)
                    put("commit_timestamp", STAMP.format(Instant.now())); put("columns", JsonArray(emptyList()))
                    put("record", new); put("old_record", old); put("errors", JsonNull)
                })
            }
            runCatching { sub.session.send(Frame.Text(envelope(sub.topic, "postgres_changes", payload, JsonNull))) }
        }
    }

    private fun envelope(topic: String, event: String, payload: JsonObject, ref: JsonElement) =
        buildJsonObject { put("topic", topic); put("event", event); put("payload", payload); put("ref", ref) }.toString()

    private suspend fun ApplicationCall.respondJson(text: String, status: HttpStatusCode = HttpStatusCode.OK) =
        respondText(text, ContentType.Application.Json, status)

    companion object {
        const val MAYA = "7d1c5b2e-0000-4000-8000-000000000001"
        const val NOAH = "7d1c5b2e-0000-4000-8000-000000000002"
        const val PASSWORD = "pelmefen"
        private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        private fun row(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (k, v) ->
            k to when (v) { null -> JsonNull; is Number -> JsonPrimitive(v); is Boolean -> JsonPrimitive(v); else -> JsonPrimitive(v.toString()) }
        })

        private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

        private var running: StandInBackend? = null

        /** The one backend of this JVM, on the port the app's settings name; started on first use. */
        @Synchronized
        fun shared(): StandInBackend = running ?: StandInBackend(java.net.URI(BackendSettings.baseUrl).port).start().also { running = it }
    }
}

fun main(args: Array<String>) {
    StandInBackend(args.firstOrNull()?.toInt() ?: 54321).start()
    println("stand-in backend on http://localhost:${args.firstOrNull() ?: 54321}")
    Thread.currentThread().join()
}
