package cn.quamerix.authx.face

import io.vertx.config.ConfigRetriever
import io.vertx.config.ConfigRetrieverOptions
import io.vertx.config.ConfigStoreOptions
import io.vertx.core.Future
import io.vertx.core.Vertx
import io.vertx.core.json.JsonObject

class Config(val vertx: Vertx) {
    private val store = ConfigStoreOptions().setType("file").setFormat("yaml")
        .setConfig(JsonObject().put("path", "/opt/app/config.yaml"))
    private val retriever = ConfigRetriever.create(vertx, ConfigRetrieverOptions().addStore(store))

    fun onSuccess(handler: (JsonObject) -> Any): Future<Any> {
        // Reads the file on each call; the handler runs only when reading succeeds. The returned
        // future fails when reading or the handler fails.
        return retriever.config.map { json ->
            handler(json)
        }
    }
}
