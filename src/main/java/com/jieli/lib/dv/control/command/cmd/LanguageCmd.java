/*
 * Sets or reads the device language as a numeric code carried as text under "lag". The constants
 * list codes "1" to "22". The value passes through as a string with no check, so a code outside
 * the list is sent unchanged.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 多国语言命令
 */
public class LanguageCmd extends BaseCmd {

    public static final String ZH_CN = "1";
    public static final String ZH_TW = "2";
    public static final String JA_JP = "3";
    public static final String KO_KR = "4";
    public static final String EN_US = "5";
    public static final String FR_LU = "6";//法语：法国
    public static final String DE_DE = "7";//德语：德国
    public static final String IT_IT = "8";//意大利语:意大利
    public static final String NL_NL = "9";//荷兰语:荷兰
    public static final String PT_PT = "10";//葡萄牙语:葡萄牙
    public static final String ES_ES = "11";//西班牙语:西班牙
    public static final String SV_SE = "12";//瑞典：瑞典
    public static final String CS_CZ = "13";//捷克数据：捷克
    public static final String DA_DK = "14";//丹麦数据：丹麦
    public static final String PL_PL = "15";//波兰数据：波兰
    public static final String RU_RU = "16";//罗斯数据：俄罗斯
    public static final String TR_TR = "17";//：土耳其
    public static final String HE_IL = "18";//：以色列
    public static final String TH_TH = "19";//：泰国
    public static final String HU_HU = "20";//：匈牙利
    public static final String RO_RO = "21";//：罗马尼亚
    public static final String AR_AR = "22";//：阿拉伯

    /**
     * Held as the raw string and written by getTopicParam as is, so it stays null until
     * setLanguageCode or parseTopicParam assigns it.
     */
    private String languageCode;
    public LanguageCmd() {
        super("LANGUAGE", "PUT");
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("lag", languageCode);
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "lag" yields an empty string rather than null.
        languageCode = jsonObject.optString("lag");
        return 0;
    }

    /**
     * Expects one of the constants above; for example, EN_US sends "lag":"5".
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
