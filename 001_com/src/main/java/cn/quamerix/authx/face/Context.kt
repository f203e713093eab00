/*
 * Bundles the Vertx instance, configuration and a logger with cleanup callbacks, which dispose
 * runs in the order they were added.
 */
package cn.quamerix.authx.face

import io.vertx.core.Vertx
import io.vertx.core.json.JsonObject

import java.util.logging.Logger

class Context(val vertx: Vertx, val config: JsonObject) {
    private val disposers = mutableListOf<() -> Unit>()
    val logger = Logger.getLogger("face")

    fun addDisposer(disposer: () -> Unit) {
        this.disposers.add(disposer)
    }

    /**
     * The list is not cleared, so a second call runs every disposer again; a throwing disposer
     * stops the rest.
     */
    fun dispose() {
        for (disposer in disposers) {
            disposer()
        }
    }
}
