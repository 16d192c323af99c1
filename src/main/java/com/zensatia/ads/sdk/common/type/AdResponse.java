package com.zensatia.ads.sdk.common.type;

import java.io.Serializable;
import java.util.List;

/**
 * One ad as the SSP answers it (JSON). It travels to WInterstialActivity as an intent extra.
 */
public class AdResponse implements Serializable {
    public String adm;
    public boolean video;
    public AdResponseNativeAd nativeAd;
    /**
     * Impression urls fire when the ad is shown; ctrackers fire on each click.
     */
    public List<String> itrackers;
    public List<String> ctrackers;
}
