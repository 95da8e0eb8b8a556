package com.quameza.android114.ui.code.decode;

/**
 * 解码状态枚举
 * 
 */
enum DecodeStatus {
    /**
    * 预览。
    */
    PREVIEW,
    /**
    * 成功。
    */
    SUCCESS,
    /**
    * 完成。
    */
    DONE;
    
}
