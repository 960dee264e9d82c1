/*
 * Records 16-bit mono microphone audio at 44100 Hz into a raw .pcm file and, alongside it, an
 * .index file holding one averaged magnitude short per 24 samples; it then plays, edits, saves and
 * encodes that recording. init opens both files with RandomAccessFile and builds the AudioRecord
 * and AudioTrack; startRecording, startPlayback, encode, save and getData each run a loop on
 * Schedulers.io() over the same shared file pointers, so seekTo and seekToEnd decide where the
 * next read or write lands. Cut and segment edits are stored as RecordHistory entries walked by
 * historyPointer, and rebuildHistoryRanges flattens them into historyRangeList, which playback
 * skips when skipEnabled and save removes from both files. Plain var flags such as recording,
 * recordPause, playStart, playPause and dataLoading are polled by those loops to run, idle or end
 * them.
 */
package com.lormetia.soda.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Environment
import android.util.Log
import com.lormetia.soda.record.PlayStatus
import com.lormetia.soda.record.RecordHistory
import com.lormetia.soda.record.RecordRange
import com.lormetia.soda.record.RecorderStatus
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.AudioCodec
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Every play and record callback below is wrapped in the same io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect call,
 * so listeners are notified through that call rather than directly from the worker loop.
 */
@Suppress("UNCHECKED_CAST")
object QsRecorder {
    /**
     * progress is playPosition divided by getTotalDuration(), with both times in milliseconds.
     */
    interface PlayCallback {
        fun onPlayProgress(progress: Float, time: Long, duration: Long)
        fun onPlayStatusChanged(playStatus: PlayStatus)
    }

    interface RecordCallback {
        /**
         * pointIndex is the position of the first new point in the index file; points is the
         * shared temp array, which the record loop overwrites on its next read, so a listener must
         * copy any values it keeps.
         */
        fun onRecordPoint(pointIndex: Long, points: ShortArray)
        fun onRecorderStatusChanged(recorderStatus: RecorderStatus)
    }

    /**
     * Scratch accumulator for the record loop, reset for each group of 24 samples.
     */
    var volumeSum = 0L
    val logTag = "QsRecorder"


    /**
     * Both files keep one file pointer each, shared by the record, play, encode, save and getData
     * loops, so whichever loop runs moves it for the others.
     */
    private var pcmAccessFile: RandomAccessFile? = null
    private var indexAccessFile: RandomAccessFile? = null
    private var audioRecord: AudioRecord? = null
    private lateinit var mPCMBuffer: ShortArray
    private lateinit var playBuffer: ByteArray
    /**
     * Holds the getMinBufferSize byte count, or the rounded value from initAudioRecord; in both
     * cases it is used as the length of mPCMBuffer in shorts.
     */
    var recordBufferSize = 0
        private set
    var indexBufferSize = 0
        private set
    private var audioTrack: AudioTrack? = null
    private var audioManager: AudioManager? = null
    /**
     * Added to from any thread but only iterated inside scheduleDirect; duplicates are kept and
     * notified twice.
     */
    val recordListeners: ArrayList<RecordCallback> = ArrayList()
    val playListeners: ArrayList<PlayCallback> = ArrayList()
    var recording = false
    private lateinit var pcmHalfBuffer: ByteArray

    /**
     * Byte count of the removed ranges (48 bytes per index point), rebuilt by rebuildHistoryRanges
     * and subtracted in getTotalDuration.
     */
    var removedSamples = 0

    private const val SAMPLE_RATE = 44100
    var baseDir = AppContext.application.getExternalFilesDir(Environment.DIRECTORY_PODCASTS).toString()
        private set
    lateinit var recordOutPutPath: File
    var encodeDisposable: Disposable? = null
    private var recordDisposable: Disposable? = null
    var playDisposable: Disposable? = null

    lateinit var recordTempPath: File
    lateinit var recordIndexPath: File
    var recorderStatus = RecorderStatus.STAND
        private set
    var playStatus = PlayStatus.STAND
        private set
    private const val BUFFER_MULTIPLIER = 2
    /**
     * Used both as the AudioRecord notification period in frames and as the unit the sample count
     * is rounded up to.
     */
    private const val TIMER_INTERVAL = 160
    private const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
    /**
     * 49152 / 24 = 2048, so a full pcm chunk in save maps exactly onto a full indexReadBuffer.
     */
    private val readBuffer = ByteArray(49152)
    private val indexReadBuffer = ByteArray(2048)

    // one averaged volume point per 24 samples of the record buffer
    private val temp: ShortArray by lazy {
        // Lazy, so it is sized once on first access from whatever mPCMBuffer is at that time; it
        // must not be touched before initAudioRecord has run.
        ShortArray(mPCMBuffer.size / 24)
    }

    /**
     * Maps each displayed waveform position to its original index point; edits remove entries and
     * undo rebuilds it from 0..shortSamples.size-1.
     */
    var indexDatas = QsArrayList<Int>(0)
    val shortSamples = ArrayList<Short>()
    val historyList = QsArrayList<RecordHistory>(0)
    val historyRangeList = ArrayList<RecordRange>()
    /**
     * -1 means no edit is applied; entries 0..historyPointer are the active edits and later ones
     * are kept for redo.
     */
    var historyPointer = -1
        private set
    /**
     * Milliseconds, set by the record loop, play loop, seekTo and seekToEnd.
     */
    var playPosition: Long = 0

    /**
     * Starts true so the record loop idles until startRecording clears it.
     */
    var recordPause = true
    var playStart = false
    var playPause = false
    var dataLoading = false
    var skipEnabled = false


    var saveStart = false
    private var encodeRunning = false

    /**
     * Must run before any record, play, seek, save or encode call, since those use the files
     * opened here. Existing files are opened "rw" with the pointer at 0, so a new recording
     * overwrites from the start unless seekToEnd is called first.
     */
    fun init(context: Context, dir: String, filePath: String) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val dirFile = File("$baseDir/$dir")
        recordTempPath = File(dirFile, "$filePath.pcm")
        recordIndexPath = File(dirFile, "$filePath.index")
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        if (!recordTempPath.exists()) {
            recordTempPath.createNewFile()
        }
        if (!recordIndexPath.exists()) {
            recordIndexPath.createNewFile()
        }
        pcmAccessFile = RandomAccessFile(recordTempPath.absoluteFile, "rw")
        indexAccessFile = RandomAccessFile(recordIndexPath.absoluteFile, "rw")
        recordOutPutPath = File(dirFile, "$filePath.m4a")
        if (!recordOutPutPath.exists()) {
            recordOutPutPath.createNewFile()
        }
        Log.d(logTag, "init: ")
        // Both builders skip their work when an instance already exists, so calling init again
        // only reopens the files.
        initAudioRecord()
        initAudioTrack()

    }

    /**
     * Builds only when audioRecord is null; the record loop nulls it after release, so every new
     * startRecording builds a fresh one.
     */
    private fun initAudioRecord() {
        if (audioRecord == null) {
            recordBufferSize = AudioRecord.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            // The AudioRecord receives the unrounded minimum; the rounding below only affects the
            // Kotlin-side buffers.
            audioRecord = AudioRecord(
                AUDIO_SOURCE,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                recordBufferSize
            )
            // round the sample count up to a multiple of the notification period
            if (recordBufferSize / 2 % TIMER_INTERVAL != 0) {
                // Worked example with a 3584-byte minimum: 1792 samples, 1792 % 160 = 32, 1792 +
                // 128 = 1920, times 2 = 3840. That gives mPCMBuffer 3840 shorts, indexBufferSize
                // 160, playBuffer 7680 bytes and pcmHalfBuffer 320 bytes.
                recordBufferSize =
                    recordBufferSize / 2 + (TIMER_INTERVAL - recordBufferSize / 2 % TIMER_INTERVAL)
                recordBufferSize *= BUFFER_MULTIPLIER
            }
            mPCMBuffer = ShortArray(recordBufferSize)
            indexBufferSize = mPCMBuffer.size / 24
            playBuffer = ByteArray(BUFFER_MULTIPLIER * mPCMBuffer.size)
            pcmHalfBuffer = ByteArray(indexBufferSize * BUFFER_MULTIPLIER)
            audioRecord!!.positionNotificationPeriod = TIMER_INTERVAL
        }
    }

    /**
     * The track's buffer size is taken from the input-side AudioRecord.getMinBufferSize query;
     * MODE_STREAM means each write blocks until the data is queued.
     */
    fun initAudioTrack() {
        if (audioTrack == null) {
            audioTrack = AudioTrack(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
                AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build(),
                AudioRecord.getMinBufferSize(
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                ),
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE
            )
        }
    }

    /**
     * Reacts only to permanent or transient focus loss and pauses recording only; playback keeps
     * running.
     */
    private val AUDIO_FOCUS_CHANGE_LISTENER =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                    pauseRecording()
                }
            }
        }


    private fun updateRecorderStatus(status: RecorderStatus) {
        // The field is set at once on the caller's thread, while listeners read it when the posted
        // block runs, so they see the latest status rather than necessarily this one.
        recorderStatus = status
        io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            for (listener in recordListeners) {
                listener.onRecorderStatusChanged(recorderStatus)
            }
        }

    }

    private fun updatePlayStatus(status: PlayStatus) {
        playStatus = status
        io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            for (listener in playListeners) {
                listener.onPlayStatusChanged(playStatus)
            }
        }
    }


    fun addPlayListener(interfaceBean: PlayCallback) {
        playListeners.add(interfaceBean)
    }

    fun addRecordListener(interfaceBean: RecordCallback) {
        recordListeners.add(interfaceBean)
    }

    fun clearPlayListeners() {
        playListeners.clear()
    }

    fun clearRecordListeners() {
        recordListeners.clear()
    }

    /**
     * Does nothing before init or after release, because audioManager is null then.
     */
    fun requestAudioFocus() {
        audioManager?.requestAudioFocus(
            AUDIO_FOCUS_CHANGE_LISTENER,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }


    /**
     * The recording flag makes a second call a no-op while the worker loop is alive.
     */
    fun startRecording() {
        //开始录音
        if (recording) {
            return
        }
        recording = true
        recordPause = false
        // Rebuilds the AudioRecord, because the previous session's loop released it and set it to
        // null.
        initAudioRecord()
        requestAudioFocus()
        recordDisposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            try {
                // A failure to start is only printed, and the loop below still runs and calls
                // read.
                audioRecord!!.startRecording()
                updateRecorderStatus(RecorderStatus.PLAYING)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            while (recording) {
                // While paused the loop spins without sleeping, and only a cleared recording flag
                // ends it.
                if (recordPause) {
                    continue
                }
                // Past 3600000 ms of written audio the loop pauses itself and reports PAUSED.
                if (playPosition >= 3600000L) {
                    recordPause = true
                    updateRecorderStatus(RecorderStatus.PAUSED)
                    continue
                }
                // Blocks until up to recordBufferSize shorts arrive; a negative result is an
                // AudioRecord error code.
                val nsd: Int = audioRecord!!.read(mPCMBuffer, 0, recordBufferSize)

                if (nsd < 0) {
                    // Ending the loop here leads to the stop/release block below, just as
                    // stopRecording does.
                    recording = false
                    Log.d(logTag, "录音失败: $nsd")
                } else {
                    val indexFilePointer = indexAccessFile?.filePointer ?: 0
                    // The index file stores 2 bytes per point, so its byte pointer / 2 is the
                    // number of the first point this chunk produces.
                    val pointIndex = (indexFilePointer / 2f).toLong()
                    // Only whole groups of 24 samples are averaged; a remainder of nsd % 24
                    // samples produces no point.
                    for (i in 0 until nsd / 24) {
                        volumeSum = 0L
                        for (j in i * 24 until i * 24 + 24) {
                            var volume = mPCMBuffer[j]
                            if (volume < 0) {
                                // Absolute value in shorts; -32768 negated and converted back to
                                // Short stays -32768.
                                volume = (-volume).toShort()
                            }
                            volumeSum += volume
                        }
                        temp[i] = (volumeSum / 24).toShort()
                    }
                    io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
                        for (listener in recordListeners) {
                            listener.onRecordPoint(pointIndex, temp)
                        }
                    }

                    try {
                        // Writes every short of mPCMBuffer, so each pass adds 2 * mPCMBuffer.size
                        // bytes whatever nsd was.
                        pcmAccessFile?.write(AudioCodec.getInstance().shortsToBytes(mPCMBuffer))
                        // Position follows the pcm byte length written so far, which is what the
                        // 3600000 ms cap above checks.
                        playPosition = samplesToMillis(pcmAccessFile?.filePointer ?: 0)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    try {
                        // Writes all of temp (indexBufferSize shorts), keeping the index file at
                        // 1/24 of the pcm byte length.
                        indexAccessFile?.write(AudioCodec.getInstance().shortsToBytes(temp))
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
            }
            Log.d(logTag, "finish${pcmAccessFile?.length()}")
            // Stop and release happen on the worker after the loop exits, so stopRecording returns
            // before the device is freed.
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe({

        }, { throwable ->
            Log.d(logTag, "startRecording: " + throwable.message)
        }
        )
    }


    /**
     * Converts ms to a pcm byte offset at 88200 bytes per second and rounds it down to an even
     * byte so it lands on a sample. Example: 1001 ms gives 88288.2, then 44144 * 2 = 88288, and
     * seekIndexFile(88288) puts the index pointer at 2 * 1839 = 3678. Times past the file length
     * are ignored.
     */
    fun seekTo(time: Long) {
        if (time <= samplesToMillis(getPcmLength())) {
            playPosition = time
            val position = time / 1000f * 88200f
            val offset = BUFFER_MULTIPLIER * (position / BUFFER_MULTIPLIER).toInt()
            pcmAccessFile?.seek(offset.toLong())
            seekIndexFile(position.toLong())

        } else {
            Log.d(logTag, "seek: 超出范围")
        }
    }

    fun seekToEnd() {
        // Puts both pointers at end of file so the next recording appends instead of overwriting.
        playPosition = samplesToMillis(getPcmLength())
        pcmAccessFile?.seek(getPcmLength())
        indexAccessFile?.seek(indexAccessFile?.length() ?: 0)
    }

    /**
     * Takes a pcm byte position; dividing by 48 gives the index point number, and doubling that
     * gives its byte offset in the index file.
     */
    @Throws(IOException::class)
    fun seekIndexFile(position: Long) {
        // one index byte pair per 24 pcm byte pairs
        val offset = BUFFER_MULTIPLIER * (position / 24 / 2f).toInt()
        indexAccessFile?.seek(offset.toLong())
    }

    fun pauseRecording() {
        //暂停录音
        recordPause = true
        // The record loop sees recordPause and idles; AudioRecord stays started.
        audioManager?.abandonAudioFocus(AUDIO_FOCUS_CHANGE_LISTENER)
        updateRecorderStatus(RecorderStatus.PAUSED)
    }

    fun resumeRecording() {
        //恢复录音
        if (playPosition >= 3600000L) {
            recordPause = true
            updateRecorderStatus(RecorderStatus.PAUSED)
            return
        }
        recordPause = false
        requestAudioFocus()
        updateRecorderStatus(RecorderStatus.PLAYING)
    }

    fun stopRecording() {
        //结束录音
        recording = false
        audioManager?.abandonAudioFocus(AUDIO_FOCUS_CHANGE_LISTENER)
        updateRecorderStatus(RecorderStatus.STOP)
    }

    /**
     * A non-null encodeDisposable blocks a second run. The loop reads the pcm file from byte 0 in
     * playBuffer-sized chunks, passes them to AudioEncoder and emits the fraction read so far. On
     * error the callback gets -1, and the pcm pointer is left wherever reading stopped.
     */
    fun encode(callback: ((Float) -> Unit)?) {

        if (encodeDisposable != null) {
            return
        }
        encodeRunning = true
        encodeDisposable = Observable.create { emitter: ObservableEmitter<Float> ->
            AudioEncoder.start(recordOutPutPath)
            //写入PCM数据
            pcmAccessFile?.seek(0)
            while (encodeRunning) {
                // RandomAccessFile.read returns -1 at end of file, which ends the loop and
                // releases the encoder.
                val n = pcmAccessFile!!.read(playBuffer)
                if (n > 0) {
                    AudioEncoder.encodePcm(playBuffer, n)
                    // Fraction of bytes consumed; for example, after 7680 of 76800 bytes it is
                    // 0.1.
                    emitter.onNext((pcmAccessFile!!.filePointer.toFloat() / pcmAccessFile!!.length()))

                } else {
                    encodeRunning = false
                    AudioEncoder.release()
                }
            }
            emitter.onNext(1f)
            Log.d(logTag, "encode: ---------- end ")
            emitter.onComplete()
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                {
                    callback?.invoke(it)
                }, {
                    encodeRunning = false
                    encodeDisposable = null
                    it.printStackTrace()
                    callback?.invoke(-1f)
                }, {
                    // Clearing the disposable on completion or error lets encode run again.
                    encodeDisposable = null
                }

            )
    }

    /**
     * Reapplies one history entry's removals to indexDatas. A two-range cut entry drops the part
     * after the kept window and then the part before it; the tail goes first so removing the head
     * does not shift the tail positions. A one-range segment entry removes that window.
     */
    private fun trimIndexList(historyRanges: ArrayList<RecordRange>) {
        if (historyRanges.size == 2) {
            if (historyRanges[1].indexStart < indexDatas.size - 1) {
                indexDatas.removeRange(historyRanges[1].indexStart, indexDatas.size - 1)
            }
            if (historyRanges[0].indexEnd - 1 > 0) {
                indexDatas.removeRange(0, historyRanges[0].indexEnd - 1)
            }
        } else if (historyRanges.size == 1) {
            indexDatas.removeRange(historyRanges[0].indexStart, historyRanges[0].indexEnd - 1)
        }
    }

    /**
     * Needs historyPointer >= 0, since historyList[-1] throws. It resets indexDatas to
     * 0..shortSamples.size-1 in place and then replays entries 0..historyPointer after the step
     * back.
     */
    fun undo(): RecordHistory {
        val history = historyList[historyPointer]
        historyPointer = kotlin.math.max(-1, historyPointer - 1)
        shortSamples.size.let {
            if (it > 0) {
                for (i in (0 until it)) {
                    if (i < indexDatas.size) {
                        indexDatas[i] = i
                    } else {
                        indexDatas.add(i)
                    }

                }
            }
        }
        // Entries are replayed oldest first because each one's indexStart/indexEnd are positions
        // in the list as it was after the earlier edits.
        if (historyPointer >= 0) {
            for (i in 0..historyPointer) {
                trimIndexList(historyList[i].ranges)
            }
        }

        rebuildHistoryRanges()
        return history
    }

    /**
     * Also rebuilds indexDatas as 0..shortSamples.size-1, so shortSamples must already hold the
     * points being displayed.
     */
    fun clearHistory() {
        historyList.clear()
        historyRangeList.clear()
        historyPointer = -1
        removedSamples = 0
        rebuildIndexList()
    }

    /**
     * Needs a non-empty historyList; the pointer is capped at the last entry before that entry is
     * applied.
     */
    fun redo(): RecordHistory {
        historyPointer = (historyList.size - 1).coerceAtMost(historyPointer + 1)
        val history = historyList[historyPointer]
        trimIndexList(history.ranges)
        rebuildHistoryRanges()

        return history
    }

    /**
     * Keeps the displayed window [leftBorder, rightBorder) and removes everything outside it. The
     * entry records two ranges in original point numbers (start, end) and display positions
     * (indexStart, indexEnd). rate places currentIdx in the window, for example left 10, right 30,
     * current 15 gives 5 / 20 = 0.25.
     */
    fun addCutHistory(leftBorder: Int, rightBorder: Int, currentIdx: Int) {
        val shortArrayStart = indexDatas[leftBorder]
        val shortArrayEnd = indexDatas[rightBorder - 1]
        // A new edit after undo first drops the redo entries after historyPointer.
        if (historyPointer < historyList.size - 1) {
            if (historyPointer + 1 == historyList.size - 1) {
                historyList.removeAt(historyPointer + 1)
            } else {
                historyList.removeRange(historyPointer + 1, historyList.size - 1)
            }
        }
        val rate = (currentIdx - leftBorder) / (rightBorder - leftBorder).toFloat()
        val history = RecordHistory(
            currentIdx,
            arrayListOf(
                RecordRange(indexDatas[0], shortArrayStart, 0, leftBorder),
                RecordRange(shortArrayEnd, indexDatas[indexDatas.size - 1], rightBorder, indexDatas.size)
            ),
            rate
        )
        historyList.add(history)
        historyPointer += 1

        // Tail first, then head, for the same index-shift reason as in trimIndexList.
        if (rightBorder < indexDatas.size - 1) {
            indexDatas.removeRange(rightBorder, indexDatas.size - 1)
        }
        if (leftBorder - 1 > 0) {
            indexDatas.removeRange(0, leftBorder - 1)
        }
        rebuildHistoryRanges()
    }

    fun getTempFileLastModified() = recordTempPath.lastModified()

    /**
     * Removes the displayed window [leftBorder, rightBorder) and records it as one range in
     * original point numbers and display positions.
     */
    fun addSegmentHistory(leftBorder: Int, rightBorder: Int, currentIdx: Int) {
        val arrayStart = indexDatas[leftBorder]
        val arrayEnd = indexDatas[rightBorder - 1]
        if (historyPointer < historyList.size - 1) {
            if (historyPointer + 1 == historyList.size - 1) {
                historyList.removeAt(historyPointer + 1)
            } else {
                historyList.removeRange(historyPointer + 1, historyList.size - 1)
            }
        }
        val history = RecordHistory(
            currentIdx,
            arrayListOf(
                RecordRange(arrayStart, arrayEnd, leftBorder, rightBorder),
            )
        )
        historyList.add(history)
        historyPointer += 1

        if (leftBorder < rightBorder - 1)
            indexDatas.removeRange(leftBorder, rightBorder - 1)

        rebuildHistoryRanges()
    }

    /**
     * Clamps idx into the list, maps it to its original point and converts at 48 bytes per point;
     * for example, point 1000 gives 48000 bytes, which is 544 ms. It needs a non-empty indexDatas,
     * because indexDatas[0] is read even when idx is clamped.
     */
    fun getTimeAtIndex(idx: Int) = samplesToMillis((indexDatas[maxOf(minOf(idx, indexDatas.size - 1), 0)] * 24 * 2).toLong())

    /**
     * Collects the ranges of the active entries, drops any range contained in another and sums the
     * rest in bytes. Two ranges with identical bounds each cover the other, so both are dropped.
     */
    fun rebuildHistoryRanges() {
        removedSamples = 0
        historyRangeList.clear()
        if (historyList.isNotEmpty() && historyPointer != -1) {
            for (i in 0..historyPointer) {
                historyList[i].ranges.forEach {
                    historyRangeList.add(it)
                }
            }
            // drop ranges fully covered by another range
            val removeList = ArrayList<RecordRange>()
            if (historyRangeList.size > 0) {
                for (i in 0 until historyRangeList.size) {
                    for (j in 0 until historyRangeList.size) {
                        val rangei = historyRangeList[i]
                        val rangej = historyRangeList[j]
                        if (i != j && rangei.start >= rangej.start && rangei.end <= rangej.end) {
                            removeList.add(rangei)
                        }
                    }
                }
            }
            historyRangeList.removeAll(removeList)

            historyRangeList.forEach {
                // 48 bytes per point; for example, start 100 and end 150 add 2400 bytes.
                val start = (2 * 24) * it.start
                val end = (2 * 24) * it.end

                removedSamples += (end - start)
            }
        }
    }

    private fun rebuildIndexList() {
        indexDatas.clear()
        for (index in (0 until shortSamples.size)) {
            indexDatas.add(index)
        }
    }

    /**
     * The argument is treated as a pcm byte count at 88200 bytes per second (44100 Hz × 2 bytes),
     * so 88200 gives 1000 and 44100 gives 500.
     */
    fun samplesToMillis(samples: Long) = (samples / 88200.0 * 1000).toLong()

    fun getPcmLength() = pcmAccessFile?.length() ?: 0

    fun getCurrentPlayPosition(): Long = playPosition

    fun getTotalDuration(): Long {
        // With skipping on, the removed byte total is left out so the duration matches what
        // playback actually plays.
        val length = if (skipEnabled) getPcmLength() - removedSamples else getPcmLength()
        return samplesToMillis(length)
    }

    /**
     * Loop flag for the copy pass in save.
     */
    var copyingRanges = false


    /**
     * Orders ranges by display end position; the casts throw ClassCastException if the elements
     * are not RecordRange.
     */
    internal class IndexEndComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val h1: RecordRange = o1 as RecordRange
            val h2: RecordRange = o2 as RecordRange

            return compareValues(h1.indexEnd, h2.indexEnd)
        }
    }

    /**
     * Runs once at a time through saveStart. For each removed range it copies the bytes up to the
     * next range, or to the end of file, forward over the range in both files, then truncates both
     * files and compacts shortSamples through indexDatas. clearHistory runs afterwards, so undo
     * cannot restore what was saved.
     */
    fun save(callback: (() -> Unit)?) {
        if (saveStart)
            return

        if (historyRangeList.size > 1) {
            historyRangeList.sortWith(IndexEndComparator())
        }
        saveStart = true
        Log.d(logTag, "save: start")
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            var removedLength = 0L
            var lastEnd = 0L
            var lastIndexEnd = 0L
            // move the data behind every removed range forward in both files
            for (i in 0 until historyRangeList.size) {
                val historyRange = historyRangeList[i]
                // Byte bounds here are 48 * (point + 1); for example, start 100 and end 150 give
                // pcm bytes 4848..7248 and index bytes 202..302.
                val start = ((BUFFER_MULTIPLIER * 24) * (historyRange.start + 1)).toLong()
                val end = ((BUFFER_MULTIPLIER * 24) * (historyRange.end + 1)).toLong()
                val indexStart = BUFFER_MULTIPLIER * (historyRange.start + 1).toLong()
                val indexEnd = BUFFER_MULTIPLIER * (historyRange.end + 1).toLong()

                // The first range's start becomes the write cursor in both files; later ranges
                // continue from it.
                if (i == 0) {
                    lastEnd = start
                    lastIndexEnd = indexStart
                }

                // Copying starts 2 bytes (one sample) after the range end.
                var source = end + 2L
                var indexSource = indexEnd + 2L


                // A range reaching or passing end of file needs no copy; its length is just
                // subtracted by the final setLength.
                if (end >= pcmAccessFile!!.length()) {
                    val rangeLength = maxOf(end - start, 0L)
                    removedLength += rangeLength
                } else {
                    if (start < end) {
                        // Data is copied only up to the next range's start, so that range's bytes
                        // are not moved.
                        val nextStart: Long = if (i != historyRangeList.size - 1) {
                            val rangeList = historyRangeList[i + 1]
                            ((BUFFER_MULTIPLIER * 24) * (rangeList.start + 1)).toLong()
                        } else {
                            pcmAccessFile!!.length()
                        }
                        copyingRanges = true

                        while (copyingRanges) {
                            pcmAccessFile!!.seek(source)
                            indexAccessFile!!.seek(indexSource)
                            val readLen = pcmAccessFile!!.read(readBuffer)
                            indexAccessFile!!.read(indexReadBuffer)

                            // The amount is capped by the bytes left before nextStart; the index
                            // side moves byte24 / 24 bytes to stay at the 24:1 ratio.
                            val byte24 = minOf(nextStart - source, readLen.toLong())
                            if (readLen > 0 && source < nextStart) {
                                pcmAccessFile!!.seek(lastEnd)
                                pcmAccessFile!!.write(readBuffer, 0, byte24.toInt())
                                indexAccessFile!!.seek(lastIndexEnd)
                                indexAccessFile!!.write(indexReadBuffer, 0, (byte24 / 24).toInt())
                                indexSource = indexSource.plus(byte24 / 24)
                                lastIndexEnd = lastIndexEnd.plus(byte24 / 24)
                                source = source.plus(byte24)
                                lastEnd = lastEnd.plus(byte24)
                            } else {
                                // After the copy the write cursors are set to this range's start
                                // plus the gap to the next range, or to end of file for the last
                                // range.
                                copyingRanges = false
                                if (i != historyRangeList.size - 1) {
                                    val rangeList = historyRangeList[i + 1]
                                    val diffIndexStart = (BUFFER_MULTIPLIER) * (rangeList.start + 1).toLong() - indexEnd
                                    val diffStart = (BUFFER_MULTIPLIER * 24) * (rangeList.start + 1) - end
                                    lastIndexEnd = indexStart + diffIndexStart
                                    lastEnd = start + diffStart

                                } else {
                                    lastEnd = start + (pcmAccessFile!!.length() - end)
                                    lastIndexEnd = indexStart + ((pcmAccessFile!!.length() / 24) - indexEnd)
                                }
                            }


                        }

                        val rangeLength = maxOf(end - start, 0L)

                        removedLength += rangeLength
                    }
                }


            }



            // Both files are cut by the total removed length, and the index file is cut to 1/24 of
            // the new pcm length.
            val length = pcmAccessFile!!.length() - removedLength
            pcmAccessFile?.setLength(length)
            indexAccessFile?.setLength(length / 24)
            // Every indexDatas entry must be a valid position in shortSamples, or this lookup
            // throws.
            val tempList = ArrayList<Short>()
            for (i in 0 until indexDatas.size) {
                tempList.add(shortSamples[indexDatas[i]])
            }
            shortSamples.clear()
            shortSamples.addAll(tempList)
            clearHistory()
            Log.d(logTag, "save clearAll")
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ b ->
            saveStart = false
            callback?.invoke()
        }, {
            Log.d(logTag, it.toString())

        })
    }

    /**
     * Reads the whole index file from byte 0 into a list of shorts while extending indexDatas to
     * 0..n-1, then hands the list to the callback on the main thread. It does not fill
     * shortSamples itself.
     */
    fun getData(callback: ((el: ArrayList<Short>) -> Unit)? = null) {
        //取索引的文件数据并转换为short数组
        Log.d(logTag, "getData: ")

        indexAccessFile?.seek(0)
        indexAccessFile?.let {
            // indexDatas is replaced by a fresh QsArrayList before loading, so edits in the old
            // list are dropped.
            indexDatas = QsArrayList((it.length() / 2f).toInt())
        }
        dataLoading = true
        Observable.create { emitter: ObservableEmitter<ArrayList<Short>> ->
            val tempList = ArrayList<Short>()
            if (indexAccessFile != null)
                while (dataLoading) {
                    val nsd = indexAccessFile?.read(indexReadBuffer) ?: 0
                    if (nsd > 0) {


                        // Converts the whole buffer but keeps only the first nsd / 2 shorts; an
                        // odd trailing byte is skipped.
                        val s = AudioCodec.getInstance().bytesToShorts(indexReadBuffer)
                        for (i in 0 until nsd / 2) {
                            tempList.add(s[i])
                        }

                        //初始化indexDatas
                        val oldIdx = indexDatas.size
                        // oldIdx equals indexDatas.size, so this appends oldIdx..tempList.size-1;
                        // after a first 2048-byte read it adds 0..1023.
                        val list = (oldIdx until tempList.size - indexDatas.size + oldIdx).toList()
                        indexDatas.addAll(list)
                    } else {
                        dataLoading = false
                    }
                }
            Log.d(logTag, "getData: ${tempList.size}")
            emitter.onNext(tempList)
            emitter.onComplete()
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ el ->
            callback?.invoke(el)
        }, {
            Log.d(logTag, it.toString())
        })
    }

    /**
     * Closes both files and the track, and drops state, history and listeners. Clearing recording
     * lets a running record loop exit and release AudioRecord on its own; init must run again
     * before further use.
     */
    fun release() {
        pcmAccessFile?.close()
        pcmAccessFile = null
        indexAccessFile?.close()
        indexAccessFile = null
        playStart = false
        playDisposable?.dispose()
        playDisposable = null
        recording = false
        playPause = false
        recordPause = false
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
        shortSamples.clear()
        indexDatas.clear()
        clearHistory()
        skipEnabled = false
        clearRecordListeners()
        clearPlayListeners()
        audioManager = null
    }

    fun pausePlayback() {
        // playPause true is what lets the play loop write audio; clearing it makes the loop spin
        // without writing while the AudioTrack keeps playing.
        playPause = false
        audioManager?.abandonAudioFocus(AUDIO_FOCUS_CHANGE_LISTENER)
        updatePlayStatus(PlayStatus.PAUSED)
    }



    /**
     * Can be called again after pausePlayback: it sets playPause again, and only a null
     * playDisposable starts a new loop and calls audioTrack.play.
     */
    fun startPlayback() {
        if (!playStart) {
            playStart = true
            initAudioTrack()
        }
        if (!playPause) {
            playPause = true
            updatePlayStatus(PlayStatus.PLAYING)
        }
        requestAudioFocus()
        if (playDisposable == null) {
            audioTrack?.play()
            playDisposable = Observable.create { emitter: ObservableEmitter<Boolean> ->
                while (playStart) {
                    if (!playPause) {
                        continue
                    }

                    // The position before the read is needed to place the chunk relative to the
                    // removed byte ranges.
                    val pcmPosition = pcmAccessFile?.filePointer ?: 0
                    var readLen = pcmAccessFile!!.read(playBuffer)
                    var rangeNow: RecordRange? = null
                    var needSeek = false
                    var seekEnd = 0L

                    var playLen = 0L
                    // Skipping applies only when edits exist and skipEnabled is set; bounds here
                    // are 48 * start and 48 * end, without the +1 used in save.
                    if (historyList.isNotEmpty() && skipEnabled) {

                        // find the removed range touched by this chunk and sum the skipped bytes
                        historyRangeList.forEach rangeList@{
                            val start = (BUFFER_MULTIPLIER * 24 * it.start).toLong()
                            val end = (BUFFER_MULTIPLIER * 24 * it.end).toLong()

                            // When the chunk ends inside a range, the pointer is moved to that
                            // range's end after this chunk is played.
                            if (start <= (pcmPosition + readLen) && (pcmPosition + readLen) <= end) {
                                needSeek = true
                                seekEnd = end
                            }

                            if ((pcmPosition in start..end) || (start <= (pcmPosition + readLen) && (pcmPosition + readLen) <= end) || (pcmPosition <= start && (pcmPosition + readLen) >= end)) {
                                rangeNow = it
                            }

                            // playLen sums the removed bytes that lie before the chunk end, so the
                            // progress time follows the edited timeline. Example: one range
                            // 4800..9600 and the pointer at 20000 give playLen 4800, and
                            // samplesToMillis(15200) is 172 ms.
                            val range = when {
                                (start <= (pcmPosition + readLen) && (pcmPosition + readLen) <= end) -> {
                                    start..(minOf((pcmPosition + readLen), end))
                                }
                                (pcmPosition + readLen) <= end -> {
                                    return@rangeList
                                }
                                else -> {
                                    start..end
                                }
                            }
                            playLen += range.last - range.start

                        }

                        // Removes the overlap of rangeNow from playBuffer by shifting the bytes
                        // after it down. Example: pcmPosition 0, readLen 7680 and range 960..1920
                        // shift 5760 bytes down to 960, giving readLen 6720. If the range runs
                        // past the chunk, it is cut to the range start.
                        if (rangeNow != null) {
                            // cut the removed part out of the buffer
                            val rangeStart = BUFFER_MULTIPLIER * 24 * (rangeNow?.start ?: 0)
                            val rangeEnd = BUFFER_MULTIPLIER * 24 * (rangeNow?.end ?: 0)
                            val playOutStart = maxOf((rangeStart - pcmPosition).toInt(), 0)
                            val outEnd = minOf((rangeEnd - pcmPosition).toInt(), readLen)
                            if (outEnd < readLen) {
                                var newStart = outEnd
                                var copyPoint = playOutStart
                                while (newStart < readLen) {
                                    playBuffer.let {
                                        it[copyPoint++] = it[newStart++]
                                    }
                                }
                            }
                            readLen = (playOutStart + readLen) - outEnd
                        }
                    }
                    // Playback ends only when nothing was read and no range overlapped; this
                    // clears playStart, so the loop exits.
                    if (readLen <= 0 && rangeNow == null) {
                        updatePlayStatus(PlayStatus.STOP)
                        playStart = false
                        playPause = false
                        continue
                    }

                    if (readLen > 0) {
                        // Converts the whole buffer and writes readLen / 2 shorts; in stream mode
                        // this blocks, which is what paces the loop.
                        audioTrack?.write(
                            AudioCodec.getInstance().bytesToShorts(playBuffer),
                            0,
                            (readLen) / 2
                        )

                    }



                    val fp = pcmAccessFile?.filePointer ?: 0
                    // Position is the file pointer minus the skipped bytes, converted to ms.
                    playPosition = samplesToMillis(fp - playLen)
                    val totalTime = getTotalDuration()
                    // Keeps the index pointer at the point that matches the pcm pointer.
                    seekIndexFile(fp)
                    io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {


                        for (listener in playListeners) {
                            listener.onPlayProgress(
                                playPosition.toFloat() / totalTime,
                                playPosition,
                                totalTime
                            )
                        }


                    }

                    if (needSeek) {
                        Log.d(logTag, "play seek empty: ${seekEnd - pcmAccessFile!!.filePointer}")
                        if (seekEnd - pcmAccessFile!!.filePointer != 0L) {
                            // The next read starts after the removed range instead of inside it.
                            pcmAccessFile!!.seek(seekEnd)
                        }

                    }

                }
                // Clearing this lets the next startPlayback start a new loop.
                playDisposable = null
                emitter.onNext(true)
                emitter.onComplete()
            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe({
            }, { throwable: Throwable ->
                Log.d(logTag, "playIng: " + throwable.message)
            }
            )
        }
    }
}
