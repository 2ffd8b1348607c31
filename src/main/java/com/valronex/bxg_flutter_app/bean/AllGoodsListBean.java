/*
 * Holds a paged list of goods records as three nested public-field classes under BaseResponseBean.
 * The outer data object carries two counters and a page object, and the page object carries paging
 * numbers plus the list of item records. None of the classes has methods or constructors, so every
 * field keeps its Java default (0, false or null) until something assigns it.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

import java.util.List;

public class AllGoodsListBean extends BaseResponseBean {

    public AllGoodsListData data;

    public static class AllGoodsListData {

        public int finishNum;
        public int unFinishNum;
        public StuGoodsPageDTO stuGoodsPage;

        public static class StuGoodsPageDTO {

            public int total;
            public int size;
            public int current;
            public boolean optimizeCountSql;
            public boolean searchCount;
            /**
             * countId and maxLimit are typed Object, so any value type can be stored in them, and
             * readers must check the runtime type before casting.
             */
            public Object countId;
            public Object maxLimit;
            public int pages;
            public List<AllGoodsItemBean> records;
            public List<?> orders;

            public static class AllGoodsItemBean {

                public int stuGoodsId;
                public int goodsId;
                public int courseId;
                public String goodsName;
                public String lastStudyTime;
                public String lastCreateTime;
                public int status;
                public String bannerUrl;
                public int learnStatus;
                public String learnPosition;
                public int giftRemainServiceDays;
                public int serviceDays;
                public int remainServiceDays;
                public int remainValidityDays;
                public int serviceStatus;
                public Object suspendStatus;
            }
        }
    }
}
