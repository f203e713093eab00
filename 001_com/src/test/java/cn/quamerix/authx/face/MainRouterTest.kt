/*
 * Checks that the face service will not start when SDK activation fails. Building MainRouter from
 * a Context must throw ExceptionInInitializerError with the activation error code in its message.
 * Deploying MainVerticle must fail its deployment.
 */
package cn.quamerix.authx.face

import io.vertx.core.Vertx
import io.vertx.core.json.JsonObject
import io.vertx.kotlin.core.json.json
import io.vertx.kotlin.core.json.obj
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class MainRouterTest {
  private val vertx = Vertx.vertx()

  @TempDir
  lateinit var dir: File

  @AfterEach
  fun close() {
    vertx.close()
  }

  /**
   * Puts the given sdk object, plus data and upload folders under the temp directory, into a
   * config. It returns the message of the error the constructor must throw, which may be null.
   */
  private fun refusal(sdk: JsonObject): String? {
    val config = json {
      obj(
        "sdk" to sdk,
        "dataDir" to File(dir, "data").path,
        "paths" to obj("uploads" to File(dir, "uploads").path)
      )
    }
    return assertThrows(ExceptionInInitializerError::class.java) {
      MainRouter(Context(vertx, config))
    }.message
  }

  // The SDK's activation is a licence check: the router stops there whatever the settings are
  @Test
  fun activationIsRefusedOnEveryBranch() {
    // An empty sdk object gives code 3; keys, or a path to a real file, give 90113.
    assertEquals("FaceEngine.activeOnline failed! err=3", refusal(JsonObject()))
    assertEquals(
      "FaceEngine.activeOnline failed! err=90113",
      refusal(json { obj("appId" to "app", "sdkKey" to "sdk", "activeKey" to "XXXX-XXXX") })
    )
    val activationFile = File(dir, "active.dat").apply { writeText("activation") }
    assertEquals(
      "FaceEngine.activeOnline failed! err=90113",
      refusal(json { obj("activeKey" to activationFile.path) })
    )
  }

  // Missing settings or a refused activation fail the deployment instead of leaving it pending
  @Test
  fun deploymentFailsWhenTheServiceCannotStart() {
    val deployment = vertx.deployVerticle(MainVerticle()).toCompletionStage().toCompletableFuture()
    // get throws ExecutionException only for a failed deployment; a pending one ends in
    // TimeoutException, which fails the test.
    assertThrows(ExecutionException::class.java) { deployment.get(10, TimeUnit.SECONDS) }
  }
}
