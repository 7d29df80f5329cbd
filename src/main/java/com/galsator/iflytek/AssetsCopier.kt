/*
 * Copies a folder tree from the APK assets into the app's internal files directory. It recurses
 * through subfolders and reports overall success as a Boolean. It also checks whether a target
 * folder already has entries, empties a directory recursively, and logs a directory's direct
 * children. Every target path is resolved against context.filesDir.
 */
package com.galsator.iflytek

import android.content.Context

import io.dcloud.uts.console

import java.io.File
import java.io.FileOutputStream

/**
 * assets工具类
 */
class AssetsCopier(private val context: Context) {

    /** 复制assets中的文件到指定路径
     * @param assetFolderPath assets中的文件夹路径
     * @param targetFolderPath 目标文件夹路径（相对于应用的内部存储目录）
     * @return 是否成功
     */
    fun copyAssetFolder(assetFolderPath: String, targetFolderPath: String): Boolean {
        try {
            // 创建目标文件夹
            val targetDir = File(context.filesDir, targetFolderPath)
            if (!targetDir.exists()) {
                // If the asset listing below returns null, this directory stays in place and false
                // is returned.
                targetDir.mkdirs()
            }

            // 获取assets中文件夹下的所有文件和子文件夹
            val assetContents = context.assets.list(assetFolderPath) ?: return false
            // Starts true, so an asset folder with no entries counts as copied.
            var copied = true

            for (contentName in assetContents) {
                // For example, folder "res" with entry "a.bin" maps to "res/a.bin" in assets and
                // in filesDir.
                val assetFilePath = "$assetFolderPath/$contentName"
                val targetFilePath = "$targetFolderPath/$contentName"

                // 如果是文件夹，递归复制
                if (isAssetDirectory(context, assetFilePath)) {
                    // The recursive call is placed first in the && so it always runs after an
                    // earlier failure; with copied first, short-circuiting would skip it.
                    copied = copyAssetFolder(assetFilePath, targetFilePath) && copied
                } else {
                    // 是文件，直接复制
                    copied = copyAssetFile(assetFilePath, targetFilePath) && copied
                }
            }
            // A failed file or subfolder makes the result false; the other entries are still copied.
            return copied
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // 复制assets中的单个文件
    private fun copyAssetFile(assetFilePath: String, targetFilePath: String): Boolean {
        try {
            val targetFile = File(context.filesDir, targetFilePath)
            // Creates the parent folders so nested target paths can be written.
            targetFile.parentFile?.mkdirs() // 确保父目录存在

            // FileOutputStream opens without append, so an existing target file is overwritten.
            // Both streams are closed by use even if copying throws.
            context.assets.open(assetFilePath).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                    outputStream.flush()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // 检查assets中的路径是否是文件夹
    private fun isAssetDirectory(context: Context, path: String): Boolean {
        // A path counts as a folder only when listing it returns entries, so an empty asset folder
        // is handed to copyAssetFile instead.
        return try {
            val assetManager = context.assets
            val list = assetManager.list(path)
            list?.isNotEmpty() ?: false
        } catch (e: Exception) {
            false
        }
    }

    // 检查目标文件夹是否已存在且包含文件
    fun isFolderCopied(targetFolderPath: String): Boolean {
        val targetDir = File(context.filesDir, targetFolderPath)
        // Only checks that some entry exists, not that it matches the assets, so a partly copied
        // folder also returns true.
        return targetDir.exists() && targetDir.isDirectory && targetDir.listFiles()?.isNotEmpty() == true
    }

    /**
     * 递归清空指定目录下的所有文件和文件夹
     * @param directory 要清空的目录
     */
    fun clearDirectory(directory: File) {
        // 检查目录是否存在
        if (!directory.exists()) {
            return
        }
        // 获取目录下的所有子项（文件和文件夹）
        val children = directory.listFiles() ?: return
        // Files and emptied subdirectories are deleted; the directory itself remains in place.
        for (child in children) {
            if (child.isDirectory) {
                // 如果是文件夹，递归清空它
                clearDirectory(child)
                // The subfolder is emptied first because File.delete removes a directory only when
                // it is empty.
                child.delete()
            } else if (child.isFile) {
                // 如果是文件，直接删除
                child.delete()
            }
        }
    }

    /**
     * Logs the absolute path of each direct child through the UTS console, without recursing.
     */
    fun getAllFileName(dir: File){
        if (!dir.exists()) {
            return
        }
        val children = dir.listFiles() ?: return
        for (child in children) {
            console.log(child.absolutePath)
        }
    }
}
