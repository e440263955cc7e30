/*
 * Holds the image URL, title and description of one carousel slide, and builds the app's fixed set
 * of three slides. getBanners returns a new list on every call, so a caller may add, remove or
 * reorder entries without affecting later calls.
 */
package com.priledor.mycar.phone.bean;

import app.core.model.DataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：轮播图 Bean
 */
public class BannerDataBean extends DataModel {
    private String title;
    private String desc;
    private String imageUrl;

    /**
     * Arguments come in image-URL, title, description order, unlike the field declarations;
     * swapping title and desc still compiles since both are strings.
     */
    public BannerDataBean(String imageUrl, String title, String desc) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
    }

    public static List<BannerDataBean> getBanners() {
        List<BannerDataBean> bannerDataBeans = new ArrayList<>();
        bannerDataBeans.add(new BannerDataBean("https://image.cdn-host.example/FhKMXhDAIFk2v-2ITnAB-GB6-Bo1?imageMogr2/thumbnail/450x/interlace/1", "操作简单便捷", "连接USB数据线即可实现投屏手机，不影响车机原有功能操作"));
        bannerDataBeans.add(new BannerDataBean("https://image.cdn-host.example/FszuZrvn7ajfiSAjXST6WNh-Kneu?imageMogr2/thumbnail/450x/interlace/1", "功能强大齐全", "实时查看地图导航,停车全屏看电影、打王者、刷抖音娱乐等"));
        bannerDataBeans.add(new BannerDataBean("https://image.cdn-host.example/FsHkLJlqxvo9NDSfUDF5t_lcp5e5?imageMogr2/thumbnail/450x/interlace/1", "释放车内空间", "车内不再需要安装手机固定支架，还原整洁舒适的车内空间"));
        return bannerDataBeans;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
