/*
 * Builds a SoundPool that suits the running Android version and lists the raw sounds to load into
 * it. Callers get the pool from createSoundPool and load the soundList entries themselves.
 */
package com.fenlelia.desarrollo.detectordemetales.utils_update

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RequiresApi

import com.fenlelia.desarrollo.detectordemetales.R

object SoundManager {
    fun createSoundPool(): SoundPool{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            createNewSoundPool()
        }
        else{
            createOldSoundPool()
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    private fun createNewSoundPool(): SoundPool{
        // The builder keeps its default of one stream at a time.
        val attrs = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        return SoundPool.Builder().setAudioAttributes(attrs).build()
    }

    @Suppress("DEPRECATION")
    private fun createOldSoundPool(): SoundPool{
        // Allows up to five sounds at once on the music stream; the quality argument 0 leaves the
        // default.
        return SoundPool(5, AudioManager.STREAM_MUSIC, 0)
    }

    /**
     * Four ferrous sound resources, kept in this order for callers that pick one by index.
     */
    val soundList =  listOf(R.raw.sound_ferrous_1, R.raw.sound_ferrous_2, R.raw.sound_ferrous_3, R.raw.sound_ferrous_4)

}
