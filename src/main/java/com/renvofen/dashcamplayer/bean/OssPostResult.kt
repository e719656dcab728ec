/*
 * Holds what an OSS upload needs: the target key, STS credentials, endpoint, bucket, and the
 * callback URL and body sent after upload.
 */
package com.renvofen.dashcamplayer.bean

data class OssPostResult(
    var key: String = "string",// 上傳文件後oss中的完整key，e.g. test/filename.jpg
    var security_token: String = "string",// sts訪問鍵
    var access_key: String = "string",
    var access_secret: String = "string",
    var endpoint: String = "string",
    var bucket: String = "string",
    var callback_url: String = "string",// 上傳完成後的回調url
    var callback_body: String = "string",
)
