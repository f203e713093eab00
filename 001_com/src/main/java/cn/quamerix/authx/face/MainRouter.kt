/*
 * Serves a face-recognition HTTP API backed by one FaceEngine and a directory of per-user ".faces"
 * files, each holding one encoded face per line. At construction, every stored file is replayed
 * into the engine so searches work right after startup. Routes then search by face, list stored
 * faces, extract a face from an uploaded image, and add or delete a user's faces. Writes keep file
 * and engine in step: the file is rewritten first, then the engine is updated. Every user name
 * reaches the disk only through faceFileOf.
 */
package cn.quamerix.authx.face

import io.vertx.core.Future
import io.vertx.core.buffer.Buffer
import io.vertx.core.file.FileSystem
import io.vertx.core.json.JsonArray
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.RoutingContext
import io.vertx.ext.web.handler.BodyHandler
import io.vertx.ext.web.impl.RouterImpl
import io.vertx.kotlin.core.json.json
import io.vertx.kotlin.core.json.obj
import java.io.File
import java.nio.file.Paths
import java.util.logging.Logger

class MainRouter(private val context: Context) : RouterImpl(context.vertx) {

  private val fs: FileSystem = context.vertx.fileSystem()
  /**
   * Root for ".faces" files; the same path is scanned at startup and read or written by the
   * routes.
   */
  private val dataDir: String = context.config.getString("dataDir", "/opt/app/data")
  /**
   * Where BodyHandler stores multipart uploads; the upload routes delete each stored file once
   * handled.
   */
  private val uploadsDir: String = context.config.getJsonObject("paths", JsonObject())
    .getString("uploads", "/tmp/face-uploads")
  private val logger: Logger = context.logger

  /**
   * Maps a user name to its face file, or null when the normalized absolute path falls outside
   * dataDir or equals it. For example, "../etc/x" with dataDir "/opt/app/data" normalizes to
   * "/opt/app/etc/x.faces" and yields null. The returned string is the unnormalized path.
   */
  private fun faceFileOf(user: String): String? {
    val faceFile = "$dataDir/$user.faces"
    val base = Paths.get("$dataDir/").toAbsolutePath().normalize()
    val path = Paths.get(faceFile).toAbsolutePath().normalize()
    return if (path.startsWith(base) && path != base) faceFile else null
  }

  init {
    // Registered first, so every later route sees the parsed body and file uploads.
    route().handler(BodyHandler.create().setUploadsDirectory(uploadsDir))
    val faceEngine = FaceEngine(context)
    // restore from data directory
    fs.readDirBlocking(dataDir, "^.*\\.faces$").forEach { file ->
      val contents = fs.readFileBlocking(file).toString()
      val faces = contents.split("\n")
      // Takes the text between the last "/" and the last ".". For example,
      // "/opt/app/data/alice.faces" gives "alice".
      val user = file.substring(file.lastIndexOf("/") + 1, file.lastIndexOf("."))
      faces.forEachIndexed { index, face ->
        val success = faceEngine.enrollUserFace(user, face)
        logger.info("enroll face#$index of $user, success=$success")
      }
    }
    // Shared 404 reply for a missing face, a failed search, or an unknown user.
    val userNotFound: (RoutingContext) -> Future<Void> = { ctx ->
      ctx.response().setStatusCode(404).end(
        json {
          obj(
            "code" to 404,
            "message" to "USER_NOT_FOUND"
          )
        }.toString()
      )
    }
    // Common search path for the GET and POST user routes. With no face it replies 404. Otherwise
    // it searches at the given threshold, or 0.8 when none is given, and answers with the matched
    // user and similarity.
    fun searchFace(ctx: RoutingContext, face: String?, threshold: Float?) {
      ctx.response().putHeader("Content-Type", "application/json")
      if (face == null) {
        userNotFound(ctx)
        return
      }
      faceEngine.search(face, threshold ?: .8f).onSuccess { searchResult ->
        if (searchResult == null) {
          userNotFound(ctx)
        } else {
          ctx.response().end(
            json {
              obj(
                "user" to searchResult.user,
                "similarity" to searchResult.similarity
              )
            }.toString()
          )
        }
      }
    }
    get("/api/v2/user").handler { ctx ->
      val face = ctx.queryParam("face").firstOrNull()
      // A threshold that is not a number makes toFloat throw inside the handler.
      val threshold = ctx.queryParam("threshold").firstOrNull()?.toFloat()
      searchFace(ctx, face, threshold)
    }
    post("/api/v2/user").handler { ctx ->
      val body = ctx.bodyAsJson
      val face = body.getString("face")
      // The threshold is read as a JSON string and then parsed, so a plain JSON number is not read
      // as given.
      val threshold = body.getString("threshold")?.toFloat()
      searchFace(ctx, face, threshold)
    }
    get("/api/v2/faces").handler { ctx ->
      ctx.response().putHeader("Content-Type", "application/json")
      // Takes only the first "user" parameter and splits it on commas. With no parameter, the list
      // holds one empty name.
      val users = ctx.queryParam("user").ifEmpty { listOf("") }[0].split(",")
      val faces = JsonArray()
      for (user in users) {
        // Names rejected by faceFileOf, or with no file on disk, are skipped silently instead of
        // failing the request.
        val faceFile = faceFileOf(user) ?: continue
        if (!fs.existsBlocking(faceFile)) {
          continue
        }
        val enrolledFaces = fs.readFileBlocking(faceFile).toString()
        for (face in enrolledFaces.split("\n")) {
          // Adds one entry per stored line, tagged with its user.
          faces.add(json { obj("user" to user, "face" to face) })
        }
      }
      ctx.response().end(json { obj("faces" to faces) }.toString())
    }
    get("/api/v2/faces/:user").handler { ctx ->
      ctx.response().putHeader("Content-Type", "application/json")
      val user = ctx.pathParam("user")
      if (user == null) {
        userNotFound(ctx)
        return@handler
      }
      val faceFile = faceFileOf(user)
      // An unsafe name and a missing file both give the same 404.
      if (faceFile == null || !fs.existsBlocking(faceFile)) {
        userNotFound(ctx)
        return@handler
      }
      val enrolledFaces = fs.readFileBlocking(faceFile).toString()
      val faces = enrolledFaces.split("\n")
      ctx.response().end(json { obj("faces" to faces) }.toString())
    }
    post("/api/v2/face").handler { ctx ->
      ctx.response().putHeader("Content-Type", "application/json")
      // Only the presence of "register" matters; any value, even an empty one, turns it on.
      val isForRegister = ctx.queryParam("register").firstOrNull() != null
      val upload = ctx.fileUploads().firstOrNull()
      if (upload == null) {
        ctx.response().setStatusCode(400)
          .end(
            json {
              obj(
                "code" to 400,
                "message" to "Bad Request"
              )
            }.toString()
          )
        return@handler
      }
      // Only the first upload is used.
      val f = File(upload.uploadedFileName())
      try {
        val face = faceEngine.mainInstance.extractFace(f, isForRegister)
        ctx.response().end(
          json {
            obj(
              "face" to face
            )
          }.toString()
        )
      } catch (e: Exception) {
        ctx.response().setStatusCode(400)
          .end(
            json {
              obj(
                "code" to 400,
                "message" to e.message
              )
            }.toString()
          )
      } finally {
        // Runs on both success and failure, so temp uploads never pile up in uploadsDir.
        f.delete()
      }
    }
    // Adds a face for a user. Stored faces that are near-duplicates of the new one are removed,
    // the file is rewritten, and the engine enrolls the new face.
    post("/api/v2/face/:user").handler { ctx ->
      ctx.response().putHeader("Content-Type", "application/json")
      val user = ctx.pathParam("user")
      val upload = ctx.fileUploads().firstOrNull()
      val faceFile = user?.let { faceFileOf(it) }
      if (upload == null || user == null || faceFile == null) {
        ctx.response().setStatusCode(400)
          .end(
            json {
              obj(
                "code" to 400,
                "message" to "Bad Request"
              )
            }.toString()
          )
        return@handler
      }
      val f = File(upload.uploadedFileName())
      try {
        val face = faceEngine.mainInstance.extractFace(f, true)
        val faceList: MutableList<String> = ArrayList()
        if (fs.existsBlocking(faceFile)) {
          val content = fs.readFileBlocking(faceFile).toString()
          for (savedFace in content.split("\n")) {
            // check face, remove if similarity above certain threshold
            val similarity: Float = faceEngine.mainInstance.compareFace(savedFace, face)
            // Faces scoring 0.8 or more against the new one are dropped. For example, stored
            // scores 0.9 and 0.5 leave only the second face, then the new face is appended, giving
            // two lines.
            if (similarity < .8) {
              faceList.add(savedFace)
            }
          }
        }
        faceList.add(face)
        // Joining with "\n" keeps the format that startup and the list routes split on.
        fs.writeFileBlocking(
          faceFile,
          Buffer.buffer(faceList.joinToString("\n"))
        )
        // Enrolls only the new face; dropped faces are not removed from the engine here.
        faceEngine.enrollUserFace(user, face)
        ctx.response()
          .end(
            json {
              obj(
                "success" to true
              )
            }.toString()
          )
      } catch (e: Exception) {
        ctx.response().setStatusCode(400)
          .end(
            json {
              obj(
                "code" to 400,
                "message" to e.message
              )
            }.toString()
          )
      } finally {
        f.delete()
      }
    }
    delete("/api/v2/face/:user").handler { ctx ->
      ctx.response().putHeader("Content-Type", "application/json")
      val user = ctx.pathParam("user")
      try {
        // Any exception, including this one, becomes a 400 with its message.
        val faceFile = faceFileOf("$user") ?: throw IllegalArgumentException("Bad Request")
        if (fs.existsBlocking(faceFile)) {
          fs.deleteBlocking(faceFile)
        }
        // Clears the engine too, so searches stop matching this user even when no file existed.
        faceEngine.removeUserFaces("$user")
        ctx.response()
          .end(
            json {
              obj(
                "success" to true
              )
            }.toString()
          )
      } catch (e: Exception) {
        ctx.response().setStatusCode(400)
          .end(
            json {
              obj(
                "code" to 400,
                "message" to e.message
              )
            }.toString()
          )
      }
    }
  }
}
