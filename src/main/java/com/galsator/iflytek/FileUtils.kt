/*
 * Appends bytes to a file, creating the file and its parent folders on the first write. Data is
 * forced to storage before returning. Null input is ignored, and errors are printed, not thrown.
 */
package com.galsator.iflytek

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 文件写入工具
 */
object FileUtils {
    fun writeFile(path: String, bytes: ByteArray?) {
        if(bytes==null){
            return
        }
        try {
            val file = File(path)
            // The first call creates the file and writes from the start, while later calls add to
            // its end.
            val append = file.exists()
            if (!append) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            FileOutputStream(file, append).use { fileOutputStream ->
                val channel = fileOutputStream.channel
                val buffer = ByteBuffer.wrap(bytes)
                channel.write(buffer)
                // Waits until both the content and the metadata reach the storage device.
                channel.force(true)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }
}
