/*
 * Encodes raw PCM to AAC-LC at 96 kbps and muxes it into an MPEG-4 file, using one codec and one
 * muxer held in this singleton. start configures the encoder, opens the muxer and zeroes both
 * timestamps. encodePcm then queues each chunk and drains every ready output buffer into the
 * muxer, and release stops and frees both.
 */
package com.lormetia.soda.manager

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

object AudioEncoder {
    private var codec: MediaCodec? = null
    var muxer: MediaMuxer? = null
    var trackIndex: Int = 0
    var bufferInfo: MediaCodec.BufferInfo? = null
    private var firstTimeUs: Long = 0L
    var inputBuffers: Array<ByteBuffer>? = null
    var outputBuffers: Array<ByteBuffer>? = null
    var presentationTimeUs: Long = 0
    private var TAG = "QsFormatManager"
    /**
     * Set sampleRate, channelCount and bitDepth before start; encodePcm also reads them to turn
     * byte counts into durations.
     */
    var sampleRate = 44_100
    var channelCount = 1
    var bitDepth = 16

    fun encodePcm(
        data: ByteArray,
        len: Int
    ) {
        codec?.let {
            while (true) {
                // A zero timeout returns at once, so the outer loop spins, draining output in
                // between, until an input buffer frees up.
                val index = it.dequeueInputBuffer(0)
                if (index >= 0) {
                    inputBuffers!![index].apply {
                        clear()
                        // The chunk must fit in the buffer, whose size is capped at 8192 by
                        // KEY_MAX_INPUT_SIZE in start, otherwise put throws
                        // BufferOverflowException.
                        put(data)
                        // Adds the chunk's duration before queueing. For example, 4096 bytes at
                        // 44100 Hz, mono, 16-bit is 4096 / 88200 s, so 46439 µs is added, and each
                        // buffer is stamped with its end time.
                        presentationTimeUs += (1.0 * len / (sampleRate * channelCount * (bitDepth / 8.0)) * 1E6).toLong()
                        it.queueInputBuffer(index, 0, data.size, presentationTimeUs, 0)
                    }
                }
                while (true) {
                    var outputBufferIndex = it.dequeueOutputBuffer(bufferInfo!!, 0)
                    // The format-change event is where the track is added and the muxer started,
                    // so writeSampleData below depends on that event arriving before the first
                    // data buffer.
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        trackIndex = muxer!!.addTrack(it.outputFormat)
                        muxer!!.start()
                        outputBufferIndex = it.dequeueOutputBuffer(bufferInfo!!, 0)
                    }
                    if (outputBufferIndex >= 0) {
                        val byteBuffer = outputBuffers!![outputBufferIndex].apply {
                            position(bufferInfo!!.offset)
                            limit(bufferInfo!!.offset + bufferInfo!!.size)
                        }
                        val presentationTimeUs = bufferInfo?.presentationTimeUs ?: 0L
                        // firstTimeUs is taken again while it is still zero, so the first non-zero
                        // output timestamp becomes the base and written samples start near zero.
                        if (firstTimeUs == 0L) {
                            firstTimeUs = presentationTimeUs
                        }
                        val presentationTime = presentationTimeUs - firstTimeUs
                        bufferInfo?.apply {
                            this.presentationTimeUs = presentationTime
                        }
                        muxer!!.writeSampleData(trackIndex, byteBuffer, bufferInfo!!)
                        it.releaseOutputBuffer(outputBufferIndex, false)
                    }
                    if (outputBufferIndex < 0) {
                        break
                    }
                }
                // retry until an input buffer was available
                if (index >= 0) {
                    break
                }
            }
        }
    }

    @Throws(IOException::class)
    fun start(fileFile: File) {
        try {
            val mediaFormat: MediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount)
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96_000)
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            //作用于inputBuffer的大小
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192)
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).also {
                it?.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (codec == null) {
            Log.e("TAG", "create mediaEncode failed")
            return
        }
        muxer = MediaMuxer(fileFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        codec?.apply {
            start()
            this@AudioEncoder.inputBuffers = getInputBuffers()
            this@AudioEncoder.outputBuffers = getOutputBuffers()
            bufferInfo = MediaCodec.BufferInfo()
            firstTimeUs = 0L
            presentationTimeUs = 0L
        }
    }

    fun release() {
        try {
            // If stop throws, the finally block still releases the muxer and codec before the
            // exception propagates.
            muxer?.stop()
        } finally {
            muxer?.release()
            muxer = null
            codec?.stop()
            codec?.release()
        }
    }
}
