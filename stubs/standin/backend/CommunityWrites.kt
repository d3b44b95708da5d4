/*
 * The community write screen's post, as the app sends it: a "req" JSON part (postNo 0 for a new
 * post, the author's userNo, the board type, the post's fields, and in images the URLs of the
 * photos the post keeps) and a file part for each new photo.
 */
package standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class CommunityWrites(private val store: Store) {
    /** A new post, or the author's edit: its photos become the kept ones and then the new ones. */
    fun write(call: Call): Reply {
        val parts = call.parts()
        val req = parts.firstOrNull { it.name == "req" }?.json() ?: throw BadRequest("req part missing")
        val userNo = req.long("userNo")
        store.users[userNo] ?: return fail(401, "USER_NOT_FOUND")
        if (req.strOr("title", "").isBlank() && req.strOr("content", "").isBlank()) return fail(400, "EMPTY_POST")
        val kept = (req["images"] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
        val postNo = req.longOr("postNo", 0)
        val post = if (postNo == 0L) null else store.posts[postNo] ?: return fail(404, "POST_NOT_FOUND")
        if (post != null && post.userNo != userNo) return fail(403, "NOT_AUTHOR")
        if (kept.any { it !in post?.images.orEmpty() }) throw BadRequest("images: not photos of this post")
        val uploaded = parts.filter { it.fileName != null }.map { part ->
            "https://images.example/community/${store.nextNo()}_${part.fileName}".also { store.files[it] = part.bytes }
        }
        val fields = JsonObject(req - setOf("postNo", "userNo", "type", "images"))
        if (post == null) {
            val created = Store.Post(store.nextNo(), req.int("type"), userNo, fields, uploaded, store.now())
            store.posts[created.no] = created
            return ok(created.no)
        }
        post.fields = fields
        post.images = kept + uploaded
        post.updated = store.now()
        return ok(post.no)
    }
}
