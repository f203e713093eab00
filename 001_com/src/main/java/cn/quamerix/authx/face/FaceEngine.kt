/*
 * Turns RGB images into gzip-compressed, Base64-encoded face feature strings through the native
 * face SDK, compares two such strings, and searches enrolled faces across a pool of engine
 * instances. FaceEngine builds one main Instance plus a configured number of worker Instances, and
 * each one activates and initialises its own native engine in its constructor. Enrollment goes to
 * the worker holding the fewest registrations, so each face is stored by at most one worker. A
 * search queues a job on every worker and keeps the best non-null hit. Each worker drains its
 * queue on its own thread, woken by a semaphore, and a disposer registered on the context stops
 * it.
 */
package cn.quamerix.authx.face

import com.arcsoft.face.EngineConfiguration
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceFeatureInfo
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.FaceSimilar
import com.arcsoft.face.FunctionConfiguration
import com.arcsoft.face.SearchResult
import com.arcsoft.face.enums.CompareModel
import com.arcsoft.face.enums.DetectMode
import com.arcsoft.face.enums.DetectOrient
import com.arcsoft.face.enums.ErrorInfo
import com.arcsoft.face.enums.ExtractType
import com.arcsoft.face.enums.ImageFormat
import com.arcsoft.face.toolkit.ImageFactory
import com.arcsoft.face.toolkit.ImageInfo
import io.vertx.core.Future
import io.vertx.core.Promise
import io.vertx.core.json.JsonObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.concurrent.Semaphore
import java.util.logging.Logger
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread

class FaceEngine(private val context: Context) {
    /**
     * A search result: the face tag stored at enrollment and the similarity score the SDK reported
     * for it.
     */
    data class UserHit(val user: String, val similarity: Float)

    /**
     * One native engine with its own feature store and its own search queue and thread.
     */
    class Instance(context: Context) {
        private val sdkConf: JsonObject = context.config.getJsonObject("sdk")
        private val backend = com.arcsoft.face.FaceEngine(sdkConf.getString("libDir", "/opt/app/lib"))
        private val appId = sdkConf.getString("appId", "")
        private val sdkKey = sdkConf.getString("sdkKey", "")
        private val activeKey = sdkConf.getString("activeKey", "")
        private val logger: Logger = context.logger

        /**
         * Holds both the next search id and the number of successful registrations; removal never
         * lowers it, so ids stay unique within an instance and the count still includes removed
         * faces.
         */
        private var _enrolledFaceCount: Int = 0; val enrolledFaceCount get() = _enrolledFaceCount
        /**
         * Maps each user tag to the search ids registered in this instance, so removeUserFaces can
         * delete every feature of that user.
         */
        private val _searchIds = mutableMapOf<String, MutableList<Int>>()

        init {
            // Offline activation when activeKey names an existing file, online when all three
            // values are non-blank, otherwise MERR_UNSUPPORTED, which the check below rejects.
            val err = when {
                activeKey.isNotBlank() && File(activeKey).isFile -> {
                    backend.activeOffline(activeKey)
                }
                activeKey.isNotBlank() && appId.isNotBlank() && sdkKey.isNotBlank() -> {
                    backend.activeOnline(appId, sdkKey, activeKey)
                }
                else -> {
                    ErrorInfo.MERR_UNSUPPORTED.value
                }
            }
            // An already-activated result counts as success, so activating once per Instance does
            // not abort construction.
            if (err != ErrorInfo.MOK.value && err != ErrorInfo.MERR_ASF_ALREADY_ACTIVATED.value) {
                throw ExceptionInInitializerError("FaceEngine.activeOnline failed! err=$err")
            }
            // Image mode with 0-degree orientation only, and age, detection and recognition
            // enabled.
            val err2 = backend.init(
                EngineConfiguration.builder()
                    .detectMode(DetectMode.ASF_DETECT_MODE_IMAGE)
                    .detectFaceOrientPriority(DetectOrient.ASF_OP_0_ONLY)
                    .functionConfiguration(
                        FunctionConfiguration.builder()
                            .supportAge(true)
                            .supportFaceDetect(true)
                            .supportFaceRecognition(true)
                            .build()
                    )
                    .build()
            )
            if (err2 != ErrorInfo.MOK.value) {
                throw ExceptionInInitializerError("FaceEngine.init failed! err=$err2")
            }
        }

        /**
         * The first successful enrollment gets search id 0 and the next gets 1; a failed
         * registration leaves the counter alone, so the next attempt reuses that id.
         */
        fun enrollUserFace(user: String, face: String): Boolean {
            val err = backend.registerFaceFeature(
                FaceFeatureInfo().setFaceTag(user)
                    .setFeatureData(
                        toFaceFeatureData(face)
                    ).setSearchId(_enrolledFaceCount)
            )
            if (err == ErrorInfo.MOK.value) {
                _searchIds.getOrPut(user) { mutableListOf() }.add(_enrolledFaceCount)
                _enrolledFaceCount++
            }
            return err == ErrorInfo.MOK.value
        }

        fun removeUserFaces(user: String) {
            _searchIds.remove(user)?.forEach { searchId -> backend.removeFaceFeature(searchId) }
        }

        /**
         * Only the first detected face is used. Throws DETECT_FACES_FAIL when detection errors or
         * finds no face, and EXTRACT_FACE_FEATURE_FAIL when extraction fails. The feature is
         * gzipped and then Base64-encoded, which toFaceFeatureData reverses.
         */
        fun extractFace(info: ImageInfo, forRegister: Boolean = false): String {
            val faceInfoList = ArrayList<FaceInfo>()
            var err = backend.detectFaces(
                info.imageData,
                info.width,
                info.height,
                ImageFormat.CP_PAF_RGB24,
                faceInfoList
            )
            if (err == ErrorInfo.MOK.value && faceInfoList.size != 0) {
                val feature = FaceFeature()
                err = backend.extractFaceFeature(
                    info.imageData,
                    info.width,
                    info.height,
                    ImageFormat.CP_PAF_RGB24,
                    faceInfoList[0],
                    if (forRegister) ExtractType.REGISTER else ExtractType.RECOGNIZE,
                    0,
                    feature
                )
                if (err != ErrorInfo.MOK.value) {
                    throw Exception("EXTRACT_FACE_FEATURE_FAIL")
                }

                return compress(feature.featureData).encodeBase64()
            } else {
                throw Exception("DETECT_FACES_FAIL")
            }
        }

        fun extractFace(imageFile: File, forRegister: Boolean = false): String {
            // Converts the file into the RGB ImageInfo that the detection overload expects.
            val rgbData = ImageFactory.getRGBData(imageFile)
            return extractFace(rgbData, forRegister)
        }

        /**
         * Reverses the encoding of extractFace: Base64 decode, then gunzip.
         */
        private fun toFaceFeatureData(face: String) = decompress(face.decodeBase64())
        private fun toFaceFeature(face: String) = FaceFeature(toFaceFeatureData(face))

        fun compareFace(face1: String, face2: String): Float {
            val similar = FaceSimilar()

            val compareResult =
                backend.compareFaceFeature(
                    toFaceFeature(face1),
                    toFaceFeature(face2),
                    similar
                )
            // An SDK error returns 0, the same value as a zero-similarity match.
            if (compareResult != ErrorInfo.MOK.value) {
                logger.info("compareFaceFeature err=" + compareResult)
                return 0f
            }

            return similar.score
        }

        /**
         * Finds the single best match in this instance's store with the LIFE_PHOTO model. Returns
         * null on an SDK error, on any exception including a decode failure, or when the score is
         * below the threshold, e.g. 0.79 against 0.8; a score equal to the threshold is a hit.
         */
        private fun search(face: String, threshold: Float): UserHit? {

            try {
                val feature = toFaceFeature(face)
                val result = SearchResult()
                val err =
                    backend.searchFaceFeature(feature, CompareModel.LIFE_PHOTO, result)
                if (err != ErrorInfo.MOK.value) {
                    logger.info("searchFaceFeature err=" + err)
                    return null
                }
                if (result.maxSimilar < threshold) {
                    logger.info("searchFaceFeature maxSimilar:" + result.maxSimilar + " < threshold:" + threshold)
                    return null
                }
                val user = result.faceFeatureInfo.faceTag
                return UserHit(user, result.maxSimilar)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Pairs a queued request with the promise the worker thread completes.
         */
        private data class SearchJob(
            val face: String,
            val threshold: Float,
            val promise: Promise<UserHit?>
        )

        /**
         * Starts with one permit, so the first acquire returns at once. Every release adds a
         * permit, and an extra permit makes the loop pass once more over an empty queue before it
         * blocks.
         */
        private val _searchSemaphore = Semaphore(1)
        /**
         * Adds and removals are guarded by the list's own monitor, since callers and the worker
         * thread touch it concurrently.
         */
        private val _searchJobs = mutableListOf<SearchJob>()

        private var _searchWorkerWorking = false

        fun startSearchWork() {
            // Drains queued jobs, then waits until addSearchJob or stopSearchWork releases the semaphore
            thread(start = true) {
                // stopSearchWork clears this flag and releases a permit, so the loop ends after
                // acquire returns.
                _searchWorkerWorking = true
                while (_searchWorkerWorking) {
                    while (_searchJobs.isNotEmpty()) {
                        val job = synchronized(_searchJobs) { _searchJobs.removeFirst() }
                        val hit = search(job.face, job.threshold)
                        // search catches its own exceptions, so each dequeued job's promise is
                        // completed on this thread, with null when nothing matched or something
                        // failed.
                        job.promise.complete(hit)
                    }
                    _searchSemaphore.acquire()
                }
            }
        }

        fun addSearchJob(face: String, threshold: Float, promise: Promise<UserHit?>) {
            synchronized(_searchJobs) { _searchJobs.add(SearchJob(face, threshold, promise)) }
            // Releasing after the add lets the woken worker find the job in the list.
            _searchSemaphore.release()
        }

        fun stopSearchWork() {
            _searchWorkerWorking = false
            _searchSemaphore.release()
        }

        companion object {

            private fun ByteArray.encodeBase64(): String =
                Base64.getEncoder().encodeToString(this)

            /**
             * Invalid Base64 yields an empty array, on which the GZIPInputStream in decompress
             * then throws. search catches that; compareFace lets it propagate.
             */
            private fun String.decodeBase64(): ByteArray =
                try {
                    Base64.getDecoder().decode(this)
                } catch (e: Exception) {
                    println(e.toString())
                    byteArrayOf()
                }

            private fun compress(bytes: ByteArray): ByteArray {
                val ostream = ByteArrayOutputStream(bytes.size)
                val gzstream = GZIPOutputStream(ostream)
                gzstream.write(bytes)
                // Closing the gzip stream before toByteArray writes its trailer; reading earlier
                // would return truncated data.
                gzstream.close()
                return ostream.toByteArray().also { ostream.close() }
            }

            private const val GZIP_DEFAULT_BUFFER_SIZE = 512

            private fun decompress(bytes: ByteArray): ByteArray {
                val istream = ByteArrayInputStream(bytes)
                val gzstream = GZIPInputStream(istream)
                val ostream = ByteArrayOutputStream()
                val buffer = ByteArray(GZIP_DEFAULT_BUFFER_SIZE)
                var read: Int
                // Reads until -1 and copies only the bytes each read filled.
                while (gzstream.read(buffer).also { read = it } != -1) {
                    ostream.write(buffer, 0, read)
                }
                gzstream.close()
                istream.close()
                return ostream.toByteArray().also { ostream.close() }
            }
        }
    }

    val mainInstance = Instance(context)
    /**
     * Worker count comes from searchWorkers, default "2", and toInt throws on non-numeric text.
     * Each worker starts its thread at once and registers a disposer that stops it.
     */
    private val _searchWorkers: List<Instance> =
        List(context.config.getString("searchWorkers", "2").toInt()) {
            Instance(context).apply {
                startSearchWork()
                context.addDisposer { stopSearchWork() }
            }
        }

    // Each worker searches its own enrolled faces; the best hit across all workers wins
    fun search(face: String, threshold: Float): Future<UserHit?> {
        // Every worker gets its own promise, so each searches only the faces it enrolled.
        val futures = _searchWorkers.map { worker ->
            Promise.promise<UserHit?>().also { promise ->
                worker.addSearchJob(face, threshold, promise)
            }.future()
        }
        // Keeps the highest similarity among the non-null hits: [null, (a, 0.82), (b, 0.9)] gives
        // b, all nulls give null, and an empty list also gives null.
        return Future.all(futures).compose { hits ->
            val hit = hits.list<UserHit?>()
                .reduceOrNull { acc: UserHit?, userHit: UserHit? ->
                    if (userHit != null && (acc == null || userHit.similarity > acc.similarity)) userHit else acc
                }
            Future.succeededFuture(hit)
        }
    }

    /**
     * Picks the worker with the lowest registration count; on ties the later worker wins. Counts
     * [3, 2, 2] give the third worker. reduce throws when there are no workers.
     */
    fun enrollUserFace(user: String, face: String): Boolean = _searchWorkers
        .reduce { acc, worker ->
            if (acc.enrolledFaceCount < worker.enrolledFaceCount) acc else worker
        }.enrollUserFace(user, face)

    /**
     * Every worker is visited because balancing can spread one user's faces over several of them.
     */
    fun removeUserFaces(user: String) = _searchWorkers.forEach { worker -> worker.removeUserFaces(user) }
}
