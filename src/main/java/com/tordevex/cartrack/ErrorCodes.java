/*
 * Integer status codes: 0 is success and failures are negative, grouped by their leading digits,
 * with -100xx for initialization, -200xx for transcoding and -210xx for offline analysis.
 */
package com.tordevex.cartrack;

public interface ErrorCodes {
    // === 成功 ===
    int CT_SUCCESS = 0;

    // === 初始化错误 ===
    int CT_INIT_ERR_LOG = -10001;
    int CT_INIT_ERR_HELPER = -10002;
    int CT_INIT_ERR_OCR = -10003;
    int CT_INIT_ERR_CAR = -10004;
    int CT_INIT_ERR_LICENSE = -10005;
    /**
     * CarTrackLib.init returns this for any Throwable raised while copying assets or inside
     * nativeInit, so it does not always mean an asset problem.
     */
    int CT_INIT_ERR_ASSET = -10006;
    int CT_INIT_ERR_UNINIT = -10007;
    int CT_INIT_ERR_REINIT = -10008;

    // === 转码错误 ===
    int CT_ERR_TRANSCODING = -20001;
    int CT_ERR_OPEN_INPUT = -20002;
    int CT_ERR_STREAM_INFO = -20003;
    int CT_ERR_OUTPUT_CONTEXT = -20004;
    int CT_ERR_NO_DECODEC = -20005;
    int CT_ERR_NO_ENCODEC = -20006;
    int CT_ERR_DECODEC_CONTEXT = -20007;
    int CT_ERR_COPY_PARAM = -20008;
    int CT_ERR_OPEN_DECODEC = -20009;
    int CT_ERR_ENCODEC_CONTEXT = -20010;
    int CT_ERR_OPEN_ENCODEC = -20011;
    int CT_ERR_NEW_AV_STREAM = -20012;
    int CT_ERR_OPEN_OUTPUT = -20013;
    int CT_ERR_WRITE_HEADER = -20014;
    int CT_ERR_OPTIONS = -20015;
    int CT_ERR_OVERLAY_RESOURCE = -20016;
    int CT_ERR_TRIM = -20017;
    int CT_ERR_READ_FRAME = -20018;
    int CT_ERR_DECODE_FRAME = -20019;
    int CT_ERR_ENCODE_FRAME = -20020;
    int CT_ERR_WRITE_FRAME = -20021;
    int CT_ERR_TRANSCODE_CANCELLED = -20022;
    int CT_ERR_OFFLINE_RESULT = -20023;
    int CT_ERR_DECODER_UNAVAILABLE = -20024;

    // === 离线分析错误 ===
    int CT_ERR_ANALYZING = -21001;
    int CT_ERR_ANALYSIS_OUTPUT = -21002;
    int CT_ERR_ANALYSIS_CANCELLED = -21003;
    int CT_ERR_ANALYSIS_DECODE = -21004;
}
