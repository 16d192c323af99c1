package com.lorratix.adfactory.etc

object AdsConst {
    /**
     * Version number for this set of ad constants.
     */
    const val AD_VER: Int = 21

    /**
     * Ad network type codes; AdFactory maps each to its template, and any code it does not list,
     * including ADTYPE_STARTAPP and ADTYPE_MIX, yields RdNone.
     */
    const val ADTYPE_NOAD = 1
    const val ADTYPE_NEW_ADMOB = 2
    const val ADTYPE_OPENING_ADMOB = 12
    const val ADTYPE_STARTAPP = 3
    const val ADTYPE_INMOBI = 4
    const val ADTYPE_UNITY = 5
    const val ADTYPE_ADFIT = 7
    const val ADTYPE_CAULY = 8
    const val ADTYPE_FACEBOOK = 9
    const val ADTYPE_XW_INTERNAL = 10
    const val ADTYPE_WAD = 11
    const val ADTYPE_MIX = 99

    const val AD_MAIN_BANNER = 1

    //Log 선언
    const val AD_LOAD_REQUEST = 1
    const val AD_LOAD_SUCCESS = 2
    const val AD_LOAD_FAIL = 3
    const val AD_EXPOSURE_SUCCESS = 4
    const val AD_EXPOSURE_FAIL = 5


    /*
    | STARTPOPUP_NONE |  0  |  무조건 안뜸.
    | STARTPOPUP_MAIN |  1  |  메인띄우기
    | STARTPOPUP_SPLASH | 2 |  스플래쉬 이면서, 메인
    | STARTPOPUP_ETC  |  3  |  스플래쉬 이면서, 메인도 아닌 경우.
    */
    const val STARTPOPUP_NONE = 0
    const val STARTPOPUP_MAIN = 1
    const val STARTPOPUP_SPLASH = 2
    const val STARTPOPUP_ETC = 3

    /**
     * Log 선언
     *  AD_ETC : 메인 아닌 베너는 각각 다르게 선언.
     */
    const val AD_ETC_BANNER = 2         //Etc 배너
    const val AD_START_POPUP = 3        //Start
    const val AD_PLAY_POPUP = 4         //PlayChange
    const val AD_PLAY_NATIVE = 5        //Play
    const val AD_LIST_NATIVE = 6        //List
    const val AD_EXIT_NATIVE = 7        //Exit
}
