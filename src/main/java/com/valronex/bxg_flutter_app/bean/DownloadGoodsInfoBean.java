/*
 * Plain holder for one downloadable goods entry, with no base class, constructor or methods.
 */
package com.valronex.bxg_flutter_app.bean;

public class DownloadGoodsInfoBean {

    public int id;
    public int goodsId;
    public String goodsName;
    public String planName;
    public int courseId;
    public String goodsLogo;
    public int liveId;
    public String liveName;
}
