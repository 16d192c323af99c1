/*
 * Holds the text and image fields of a native ad, plus its link and opt-out data. It is
 * Serializable because AdResponse, which holds it, is serialized.
 */
package com.zensatia.ads.sdk.common.type;

import java.io.Serializable;
import java.util.List;

public class AdResponseNativeAd implements Serializable {
    public List<AssetType> assetTypes;
    public String title;
    public String desc;
    public String cta;
    public String sponsored;
    public String img_icon;
    public String img_main;
    public String link;
    public String optoutimg;
    public String optouturl;
}
