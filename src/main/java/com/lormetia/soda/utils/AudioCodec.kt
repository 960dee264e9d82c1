/*
 * Converts between 16-bit sample arrays and their byte form through ByteBuffer views. The class
 * holds no state, so one instance from getInstance serves every caller.
 */
package com.lormetia.soda.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 16 位 PCM 采样与字节的互转（小端序，与 AudioRecord / AudioTrack 的格式一致）。
 */
class AudioCodec private constructor() {

    /** Two little-endian bytes per sample. */
    fun shortsToBytes(samples: ShortArray): ByteArray {
        val buffer = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.asShortBuffer().put(samples)
        return buffer.array()
    }

    /** One sample per two little-endian bytes; a trailing odd byte is dropped. */
    fun bytesToShorts(bytes: ByteArray): ShortArray {
        val samples = ShortArray(bytes.size / 2)
        // Only samples.size * 2 bytes are wrapped, so an odd last byte is left out: 5 bytes give 2
        // samples.
        ByteBuffer.wrap(bytes, 0, samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        return samples
    }

    companion object {
        private val instance = AudioCodec()

        @JvmStatic
        fun getInstance(): AudioCodec = instance
    }
}
