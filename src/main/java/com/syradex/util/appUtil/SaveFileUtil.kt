/*
 * Writes and reads one text file, SpaceSortAppJson.txt, holding whatever string the caller passes
 * in. The file sits under the app's external pictures directory, or under the internal files
 * directory when that is unavailable. Both methods first require external storage to be mounted
 * and return early otherwise. Each call creates the directory and the file when they are absent,
 * so a read before any save returns an empty string rather than null.
 */
package com.syradex.util.appUtil

import android.content.Context
import android.os.Environment
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

object SaveFileUtil {

    /**
     * Synchronized on the object, so concurrent saves do not interleave; the read method does not
     * take this lock.
     */
    @Synchronized
    fun saveSortAppJson(context: Context, content: String) {
        // When storage is not mounted, the method logs and returns, and the content is not
        // written.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ALog.e("saveSortAppJson没读写权限")
            return
        }
        // Prefers the app-specific external pictures directory and falls back to internal storage
        // when getExternalFilesDir returns null.
        val externalFilesDir =
            when {
                Environment.MEDIA_MOUNTED === Environment.getExternalStorageState() ||
                        !Environment.isExternalStorageRemovable() -> {
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
                        ?: context.filesDir.path
                }
                else -> {
                    context.filesDir.path
                }
            }
        val dir = File(externalFilesDir)
        if (!dir.exists()) {
            dir.mkdir()
        }
        // Save and read must use this same file name to find each other's data.
        val targetFile = File(dir, "SpaceSortAppJson.txt")
        if (!targetFile.exists()) {
            targetFile.createNewFile()
        }
        try {
            // FileWriter truncates the file, so each save replaces the previous content; use
            // closes the writer even if write throws.
            val writer = FileWriter(targetFile)
            writer.use {
                it.write(content)
                it.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when storage is not mounted or when opening the file fails before the builder
     * exists; otherwise returns the file's text.
     */
    fun readSortAppJson(context: Context): String? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ALog.e("readSortAppJson没读写权限")
            return null
        }
        val externalFilesDir =
            when {
                Environment.MEDIA_MOUNTED === Environment.getExternalStorageState() ||
                        !Environment.isExternalStorageRemovable() -> {
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
                        ?: context.filesDir.path
                }
                else -> {
                    context.filesDir.path
                }
            }
        val dir = File(externalFilesDir)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val targetFile = File(dir, "SpaceSortAppJson.txt")
        if (!targetFile.exists()) {
            targetFile.createNewFile()
        }
        var bufferedReader: BufferedReader? = null
        var value: StringBuilder? = null
        try {
            bufferedReader = BufferedReader(FileReader(targetFile))
            value = StringBuilder()
            // forEachLine strips line terminators, so a multi-line file comes back as one joined
            // line; an exception mid-read leaves the partial text in value.
            bufferedReader
                .forEachLine {
                    value.append(it)
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Closing sits outside the try so it runs whether or not reading failed.
        bufferedReader
                ?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
        return value?.toString()
    }

}
