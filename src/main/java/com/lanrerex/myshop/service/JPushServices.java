package com.lanrerex.myshop.service;

import cn.jpush.android.service.JCommonService;

/**
 * 极光服务
 */
public class JPushServices extends JCommonService {
}
