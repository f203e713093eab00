/*
 * Starts the service: it loads config, builds a shared Context, mounts MainRouter under a root
 * router and listens for HTTP on port 8888. The start promise completes only once listening
 * succeeds, and it fails if loading config or binding the port fails. On stop, the registered
 * disposers release the Context.
 */
package cn.quamerix.authx.face

import io.vertx.core.AbstractVerticle
import io.vertx.core.Promise
import io.vertx.core.json.JsonObject
import io.vertx.ext.web.Router

class MainVerticle : AbstractVerticle() {

  /**
   * Cleanup actions collected during start and run in order on stop.
   */
  private val disposers = mutableListOf<() -> Unit>()

  override fun start(startPromise: Promise<Void>) {
    Config(vertx).onSuccess { config: JsonObject ->
      val mainCtx = Context(vertx, config)
      disposers.add { mainCtx.dispose() }
      val router = Router.router(vertx)
      router.route().subRouter(
        MainRouter(mainCtx)
      )
      vertx.createHttpServer()
        .requestHandler(router)
        .listen(8888) { http ->
          if (http.succeeded()) {
            startPromise.complete()
            println("HTTP server started on port 8888")
          } else {
            startPromise.fail(http.cause())
          }
        }
    }.onFailure(startPromise::fail)
  }

  override fun stop(stopPromise: Promise<Void>?) {
    disposers.forEach { disposer -> disposer() }
    super.stop(stopPromise)
  }
}
