/*
 * Holds one arriving user's name, ranking text and icon id, plus a colour chosen once by
 * ColorUtil.randomColor at construction.
 */
package com.lanrerex.myshop.live;

import com.lanrerex.myshop.utils.ColorUtil;

public class UserComeModel {
    public String ranking; //排名
    public String name;
    public int icon;
    public final int color ;

    public UserComeModel(String name, String ranking, int icon) {
        this.ranking = ranking;
        this.name = name;
        this.icon = icon;
        this.color = ColorUtil.randomColor();
    }
}
