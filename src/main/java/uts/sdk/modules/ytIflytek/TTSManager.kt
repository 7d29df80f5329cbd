/*
 * Keeps one shared engine that prepares offline text-to-speech and plays text through it. initTTS
 * first requests storage and network permissions. It then copies the bundled "xtts" asset folder
 * into the app files directory under iflytek/xtts and authorizes through IflytekUtil.initIat,
 * using credentials read from initOptions. startTTS lazily creates one XttsPlayer, binds its
 * listeners to the current call's handlers, writes the save-audio flag and output path into
 * Constence fields, and then starts synthesis. initOptions is the state shared by the later
 * asynchronous steps, and releaseSDK drops the player so that the next startTTS builds a new one.
 */
package uts.sdk.modules.ytIflytek

import com.galsator.iflytek.AssetsCopier
import com.galsator.iflytek.Constence
import com.galsator.iflytek.IflytekUtil
import com.galsator.iflytek.XttsPlayer

import io.dcloud.uts.Date
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.toString

import java.io.File

/**
 * The private constructor leaves getInstance as the only way to obtain an instance.
 */
class TTSManager private constructor() {
    private var xttsPlayer: XttsPlayer? = null
    private var assetsCopier: AssetsCopier? = null
    private var targetPath = "iflytek/xtts"
    private var assetPath = "xtts"
    var initOptions: IntOptions? = null

    companion object {
        // 单例实例
        private var instance: TTSManager? = null;

        // 获取单例实例
        fun getInstance(): TTSManager {
            // The instance is created on the first call and the same object is returned
            // afterwards.
            if (instance == null) {
                instance = TTSManager();
            }
            return instance!!;
        }
    }

    /**
     * 初始化TTS
     */
    public fun initTTS(options: IntOptions) {
        // Stored before the permission request because copyAssetsFolder and authTTS run later and
        // read the options from this field, not from a parameter.
        initOptions = options
        requestPermissions(
            _uA(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.INTERNET"
            )
        ).then(fun(allow: Boolean) {
            // When not every permission was granted, only authHandler is called, and no copying or
            // authorization takes place.
            if (allow) {
                // 全部授权
                copyAssetsFolder();
            } else {
                // 不完全授权
                initOptions?.authHandler?.invoke("\u90e8\u5206\u6743\u9650\u6ca1\u6709");
            }
        }).catch(fun(error: Any?) {
            // 权限被拒绝
            initOptions?.authHandler?.invoke("\u90e8\u5206\u6743\u9650\u88ab\u62d2\u7edd");
        });
    }

    /**
     * 开始TTS
     */
    public fun startTTS(options: SpeechOptions) {
        // The player is reused across calls, but both listeners are reassigned each time, so
        // callbacks go to the handlers of the most recent options; errors are routed to
        // compoundHandler.
        if (xttsPlayer == null) {
            xttsPlayer = XttsPlayer();
        }
        xttsPlayer!!.errorListener = fun(error: String) {
            options?.compoundHandler?.invoke(error)
        }
        xttsPlayer!!.successListener = fun(audioPath: String) {
            options?.successHandler?.invoke(audioPath)
        }
        if (xttsPlayer != null) {
            var content = options.content
            var vcn = options.vcn
            // Empty or null content returns here after the listeners are bound, without calling
            // any handler.
            if (content == null || options.content == "") {
                return;
            }
            // Missing options fall back to UTF-8, language 1, pitch, volume and speed 50, and reg
            // and rdn 0; numeric values are truncated by toInt, so a pitch of 62.7 becomes 62.
            var isSaveAudio: Boolean = if (options.isSaveAudio != null) options.isSaveAudio!! else false
            var encoding = if (options.textEncoding != null) options.textEncoding!! else "UTF-8"
            var language = if (options.language != null) options.language!!.toInt() else 1
            var pitch = if (options.pitch != null) options.pitch!!.toInt() else 50 // 音调
            var volume = if (options.volume != null) options.volume!!.toInt() else 50 //音量
            var speed = if (options.speed != null) options.speed!!.toInt() else 50 // 语速
            var reg = if (options.reg != null) options.reg!!.toInt() else 0 // 默认为0
            var rdn = if (options.rdn != null) options.rdn!!.toInt() else 0 // 默认为0
            // The millisecond timestamp names the saved file, so a timestamp of 123456 gives
            // <filesDir>/iflytek/outPut/123456.pcm.
            val timeStamp: Number = Date.now()
            // These global fields are written just before the player's startTTS, so each call
            // overwrites whatever the previous call set.
            Constence.IS_SAVE_AUDIO = isSaveAudio
            var filesDir = ""
            if (isSaveAudio == true) {
                val FilesDir = UTSAndroid.getAppContext()!!.getFilesDir()
                filesDir = FilesDir.toString() + "/iflytek/outPut" + File.separator + timeStamp.toString(10) + ".pcm"
            }
            Constence.WORK_Dir = filesDir
            xttsPlayer!!.startTTS(options.content, vcn, language, encoding, pitch, volume, speed, reg, rdn)
        }
    }

    /**
     * 停止TTS
     */
    public fun stopTTs() {
        // Does nothing if no player has been created yet or it has been released.
        xttsPlayer?.stopTTS()
    }

    /**
     * 释放SDK
     */
    public fun releaseSDK() {
        // The reference is cleared after release so that a later startTTS creates a fresh player.
        if (xttsPlayer != null) {
            xttsPlayer!!.release()
            xttsPlayer = null;
        }
    }

    /**
     * 拷贝assets文件夹到workDir
     */
    private fun copyAssetsFolder() {
        if (assetsCopier == null) {
            assetsCopier = AssetsCopier(UTSAndroid.getAppContext()!!)
        }
        val assetsCopierObj = assetsCopier!!
        //app 私有目录
        val FilesDir = UTSAndroid.getAppContext()!!.getFilesDir()
        val FilesDirPath = FilesDir.toString() + "/" + "iflytek" + "/" + "outPut"
        assetsCopierObj.getAllFileName(File(FilesDirPath))

        // With the folder already present, refreshFile true empties iflytek/xtts and copies it
        // again; otherwise authorization starts directly.
        if (assetsCopierObj.isFolderCopied(targetPath)) {
            console.log("\u8d44\u6e90\u6587\u4ef6\u5df2\u5b58\u5728")
            if (initOptions != null && initOptions?.refreshFile != null && initOptions?.refreshFile == true) {
                val filesDir = File(UTSAndroid.getAppContext()!!.getFilesDir(), targetPath)
                assetsCopierObj.clearDirectory(filesDir)
                copyFile2WorkDir()
            } else {
                authTTS()
            }
        } else {
            console.log("\u8d44\u6e90\u6587\u4ef6\u4e0d\u5b58\u5728")
            copyFile2WorkDir()
        }
    }

    /**
     * 文件拷贝入口
     */
    private fun copyFile2WorkDir() {
        val thiz = this@TTSManager;
        // Copying runs on the io dispatcher, and authTTS is then called from that thread whether
        // the copy succeeded or failed.
        UTSAndroid.getDispatcher("io").async(fun(_: Any?) {
            if (thiz.assetsCopier!!.copyAssetFolder(thiz.assetPath, thiz.targetPath)) {
                console.log("\u8d44\u6e90\u6587\u4ef6\u62f7\u8d1d\u6210\u529f")
                thiz.authTTS()
            } else {
                console.log("\u8d44\u6e90\u6587\u4ef6\u62f7\u8d1d\u5931\u8d25")
                thiz.authTTS()
            }
        }, null)
    }

    /**
     * 授权 工作
     */
    private fun authTTS() {
        // Without initOptions, nothing is initialized; missing fields default to empty strings, an
        // authInterval of 300 and an authType of 0.
        if (initOptions != null) {
            var WorkDir = UTSAndroid.getAppContext()!!.getFilesDir().toString() + "/iflytek/"
            var appId = if (initOptions?.appId != null) initOptions?.appId!! else ""
            var apiKey = if (initOptions?.apiKey != null) initOptions?.apiKey!! else ""
            var apiSecret = if (initOptions?.apiSecret != null) initOptions?.apiSecret!! else ""
            var authInterval = if (initOptions?.authInterval != null) initOptions?.authInterval!!.toInt() else 300
            var authType = if (initOptions?.authType != null) initOptions?.authType!!.toInt() else 0
            var customDeviceId = if (initOptions?.customDeviceId != null) initOptions?.customDeviceId!! else ""
            var ability = if (initOptions?.ability != null) initOptions?.ability!! else ""

            // WorkDir is the parent of the copied xtts folder, and a new MyCoreListener is created
            // for each authorization.
            IflytekUtil.init().initIat(UTSAndroid.getAppContext()!!, WorkDir, appId, apiKey, apiSecret, authInterval, authType, customDeviceId, ability, MyCoreListener())
        }
    }

    /**
     * 获取所有音频文件路径
     */
    fun getAllAudioFilePath(handler: (path: UTSArray<String>) -> Unit) {
        val FilesDir = UTSAndroid.getAppContext()!!.getFilesDir()
        val FilesDirPath = FilesDir.toString() + "/iflytek/outPut"
        val filePath = File(FilesDirPath)
        // When the output directory does not exist, the handler is never called.
        if (!filePath.exists()) {
            return
        }
        var array: UTSArray<String> = UTSArray()
        // Only direct entries are listed, subdirectories included, each given as an absolute path.
        for (item in filePath.listFiles()) {
            array.add(item.absolutePath)
        }
        handler(array)
    }

    private fun requestPermissions(permissionNeed: UTSArray<String>): UTSPromise<Boolean> {
        // The first callback resolves true or false; the second rejects with the permissions
        // marked as not to be requested again, which initTTS's catch reports to authHandler.
        return UTSPromise(fun(resolve, reject) {
            UTSAndroid.requestSystemPermission(
                UTSAndroid.getUniActivity()!!,
                permissionNeed,
                fun(allRight: Boolean, doNotRequest: UTSArray<String>) {
                    if (allRight) {
                        resolve(true)
                    } else {
                        resolve(false)
                    }
                },
                fun(allRight: Boolean, doNotRequest: UTSArray<String>) {
                    reject(doNotRequest)
                }
            )
        })
    }
}
