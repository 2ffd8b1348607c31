/*
 * Holds one course line of an order in the list: id, name, image path, original price and amount
 * paid, with the two money values kept as strings.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;

/**
 * 订单列表页面,课程信息实体类
 */

public class OrderList_CourseInfo implements Serializable {

    public int id;                //课程id
    public String grade_name;     //课程名称
    public String smallimg_path;  //课程图片
    public String price;          //原价
    public String actual_pay;

    @Override
    public String toString() {
        // Puts quotes around id in the output even though it is an int.
        return "OrderList_CourseInfo{" +
                "id='" + id + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", smallimg_path='" + smallimg_path + '\'' +
                ", price='" + price + '\'' +
                ", actual_pay='" + actual_pay + '\'' +
                '}';
    }
}
