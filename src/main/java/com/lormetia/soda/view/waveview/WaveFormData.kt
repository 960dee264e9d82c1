/*
 * Holds 16-bit PCM samples with sample rate, channel and duration, and passes them between
 * components as a Parcelable. The stream constructor turns raw bytes into samples; the parcel
 * methods write and read the fields in one fixed order.
 */
package com.lormetia.soda.view.waveview

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

class WaveFormData private constructor(
    val sampleRate: Int,
    val channel: Int,
    val duration: Long,
    var samples: ShortArray = shortArrayOf()
) : Parcelable {
    private constructor(sampleRate: Int, channel: Int, duration: Long, stream: ByteArrayOutputStream) : this(
        sampleRate,
        channel,
        duration
    ) {
        samples = toShortArray(stream)
        Log.d("TAG", ": stream.size = ${stream.size()} samples=${samples.size} duration = $duration")
    }

    private fun toShortArray(stream: ByteArrayOutputStream): ShortArray {
        // Bytes pair up in native byte order, so 6 bytes give 3 samples and a trailing odd byte is
        // dropped.
        val shortBuf: ShortBuffer = ByteBuffer.wrap(stream.toByteArray())
            .order(ByteOrder.nativeOrder()).asShortBuffer()
        val ss = ShortArray(shortBuf.remaining())
        shortBuf.get(ss)
        return ss
    }

    companion object CREATOR : Parcelable.Creator<WaveFormData> {
        override fun createFromParcel(parcel: Parcel): WaveFormData {
            return WaveFormData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                (parcel.readArray(Array<Short>::class.java.classLoader) as Array<*>).map { it as Short }.toShortArray()
            )
        }

        override fun newArray(size: Int): Array<WaveFormData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sampleRate)
        parcel.writeInt(channel)
        parcel.writeLong(duration)
        // Each sample is boxed to a Short object before writing.
        parcel.writeArray(samples.toTypedArray())
    }

    override fun describeContents(): Int {
        return 0
    }


}
