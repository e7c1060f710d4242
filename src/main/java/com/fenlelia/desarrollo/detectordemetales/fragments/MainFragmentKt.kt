@file:JvmName("MainFragmentKt")

package com.fenlelia.desarrollo.detectordemetales.fragments

/**
 * As a playSound count, 5 makes one call in six audible.
 */
const val SOUND_OFFSET = 5
