/*
 * Describes one child account: identity fields, a level, split and cash figures at son, grandchild
 * and total level, and the grandchild users with their count. Every figure is a String, so sums
 * and comparisons need parsing. Nothing here computes a total from its parts or matches
 * grandchild_count to the size of the list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class UserChildAccount {
    private String usid ;

    private String lfid; //等级id
    private String us_name;
    private String lf_name;
    /**
     * Kept beside lfid and lf_name with no check that the three agree.
     */
    private String lf_type;

    //分润相关
    private String son_split;
    private String grandchild_split;
    /**
     * Stored as given, not derived from son_split plus grandchild_split, so a mismatch in the data
     * shows up unchanged.
     */
    private String total_split;

    //提成相关
    private String son_cash;
    private String grandchild_cash;
    /**
     * Likewise stored, not computed from son_cash and grandchild_cash.
     */
    private String total_cash;

   /**
    * Null until set, not an empty list, so callers iterating it must check first.
    */
   private ArrayList<GrandchildUsers> grandchild_users;

    private String grandchild_count;//孙子代数量

    public String getUs_name() {
        return us_name;
    }

    public void setUs_name(String us_name) {
        this.us_name = us_name;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }

    public String getLf_type() {
        return lf_type;
    }

    public void setLf_type(String lf_type) {
        this.lf_type = lf_type;
    }

    public String getGrandchild_count() {
        return grandchild_count;
    }

    public void setGrandchild_count(String grandchild_count) {
        this.grandchild_count = grandchild_count;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getSon_split() {
        return son_split;
    }

    public void setSon_split(String son_split) {
        this.son_split = son_split;
    }

    public String getSon_cash() {
        return son_cash;
    }

    public void setSon_cash(String son_cash) {
        this.son_cash = son_cash;
    }

    public String getGrandchild_cash() {
        return grandchild_cash;
    }

    public void setGrandchild_cash(String grandchild_cash) {
        this.grandchild_cash = grandchild_cash;
    }

    public String getGrandchild_split() {
        return grandchild_split;
    }

    public void setGrandchild_split(String grandchild_split) {
        this.grandchild_split = grandchild_split;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getTotal_split() {
        return total_split;
    }

    public void setTotal_split(String total_split) {
        this.total_split = total_split;
    }

    /**
     * Declared among the accessors but used like the other fields; it defaults to null.
     */
    private String mobile;
    public ArrayList<GrandchildUsers> getGrandchild_users() {
        return grandchild_users;
    }



    public void setGrandchild_users(ArrayList<GrandchildUsers> grandchild_users) {
        this.grandchild_users = grandchild_users;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }






    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }
}
