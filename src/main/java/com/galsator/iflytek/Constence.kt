/*
 * Holds mutable global settings, exposed by @JvmField as static fields.
 */
package com.galsator.iflytek

object Constence {
    @JvmField
    var IS_SAVE_AUDIO = false

    // 能力ID
    @JvmField
    var ABILITYID = "e2e44feff"

    // 工作目录路径
    @JvmField
    var WORK_Dir: String = ""


}
