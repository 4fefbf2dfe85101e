/*
 * Wraps a list of User_child_levelInfo entries, whose counts are Strings, not ints as in
 * UserChildLevel.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class RelateChildData {
    private List<User_child_levelInfo> list;

    public List<User_child_levelInfo> getList() {
        return list;
    }

    public void setList(List<User_child_levelInfo> list) {
        this.list = list;
    }
}
